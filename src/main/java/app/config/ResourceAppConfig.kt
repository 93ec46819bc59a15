package app.config

import android.content.Context
import androidx.core.content.ContextCompat
import app.init.DrawableResources
import app.init.StringResources
import app.resources.ColorRes
import app.secrets.ApiKeys
import app.subscription.SiteSettings

/**
 * SiteSettings implementation backed by Android string/drawable/color resources.
 */
class ResourceAppConfig(private val context: Context) : SiteSettings {

    /**
     * Getters below read resources on each access, so values follow configuration changes.
     */
    private val resources = context.resources

    /** Always true. */
    override val isEnabled: Boolean get() = true

    /** Airship production app key, from string resources. */
    override val slug: String
        get() = resources.getString(StringResources.urban_airship_prod_app_key)

    /** Airship URI scheme, from string resources. */
    override val title: String
        get() = resources.getString(StringResources.urban_airship_uri_schema)

    /**
     * Read from ApiKeys on every access, not from resources.
     */
    override val description: String
        get() = ApiKeys.getAirshipSecret()

    /** Status bar notification icon. */
    override val pages: Int
        get() = DrawableResources.notification_status_bar

    /**
     * A resolved ARGB color int, not a resource id; ContextCompat applies the current theme.
     */
    override val maxItems: Int
        get() = ContextCompat.getColor(context, ColorRes.BrandLayer_Fill)
}
