package app.config

import android.content.Context
import app.init.StringResources
import app.subscription.Identifiers

/**
 * OneSignal app ids read from string resources.
 *
 * The staging app id falls back to the production app id when it is empty.
 */
class OneSignalConfig(context: Context) : Identifiers {
    /**
     * Both ids are read once at construction.
     */
    private val productionAppId = context.resources.getString(StringResources.one_signal_appId_production)
    /**
     * An empty staging id makes primary equal to secondary.
     */
    private val appId: String = context.resources
        .getString(StringResources.one_signal_appId_staging).takeIf { it.isNotEmpty() }
        ?: productionAppId

    override val primary: String = appId
    override val secondary: String = productionAppId
}
