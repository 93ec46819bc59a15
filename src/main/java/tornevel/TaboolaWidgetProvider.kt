/*
 * Sets up the Taboola SDK with the flavour's API key and builds classic thumbnail-feed units for
 * article pages. Each unit is tagged with the device's current dark mode setting as a page extra
 * property. Because init runs in the constructor, the SDK is set up before any unit can be built.
 */
package tornevel

import android.content.Context
import app.subscription.AppConfig
import app.view.extensions.isDarkMode
import com.taboola.android.TBLClassicUnit
import com.taboola.android.TBLPublisherInfo
import com.taboola.android.Taboola
import com.taboola.android.listeners.TBLClassicListener

class TaboolaWidgetProvider(
    private val context: Context,
    flavorConfig: AppConfig,
) {
    init {
        // Taboola is initialised on every construction, with the flavour's Taboola API key used as
        // the API key.
        Taboola.init(TBLPublisherInfo("publisher-name-placeholder").setApiKey(flavorConfig.taboolaApiKey))
    }

    fun buildThumbnailUnit(
        pageUrl: String
    ): TBLClassicUnit {
        // Dark mode is read on every build, so a unit built after a theme change gets the new
        // value.
        val isDarkMode = context.isDarkMode()
        // The boolean goes in as its string form, for example "true", under the darkMode key.
        return Taboola.getClassicPage(pageUrl, "article").setPageExtraProperties(hashMapOf(
            "darkMode" to "$isDarkMode"
        )).build(context, "Below Article Thumbnails", "thumbnails-feed", 1,
            object : TBLClassicListener() {
                override fun onItemClick(
                    placementName: String?,
                    itemId: String?,
                    clickUrl: String?,
                    isOrganic: Boolean,
                    customData: String?
                ): Boolean {
                    return true
                }
            }
        )
    }
}
