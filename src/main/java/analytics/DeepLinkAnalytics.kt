/*
 * Records each deep link opened from the main menu as one analytics event, passing the raw URI
 * string, which may be null, under url.
 */
package analytics

import app.analytics3.DeepLinkListener
import app.format.BundleBuilder

class DeepLinkAnalytics(private val firebaseAnalyticsRepository: AnalyticsRepository) : DeepLinkListener {
    override fun openUri(uri: String?) {
        firebaseAnalyticsRepository.logEvent(
            "apps_main_menu_open_deep_link",
            BundleBuilder()
                .putString("url", uri)
                .build()
        )
    }
}
