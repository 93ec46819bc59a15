/*
 * Serves as the entry point for push-notification links, first validating the intent's data URI
 * against the site's configured scheme and then routing it. A non-empty last path segment is
 * opened as content, together with the decoded query and the push-notification entry point. A
 * premium link becomes a web URL on the configured domain, and anything else is logged before the
 * activity closes.
 */
package com.jaltevio.notifications

import app.analytics3.ArticleEntryPoint
import android.net.Uri
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import app.subscription.SiteSettings
import javax.inject.Inject
import timber.log.Timber
import links.ExternalLinkRouter
import app.content.UserSession

class PushNotificationDeepLinkActivity : HiltPushNotificationActivity() {

    @Inject
    lateinit var configRepository: UserSession

    @Inject
    lateinit var linkDispatcherNavigatable: ExternalLinkRouter

    @Inject
    lateinit var airshipFlavorConfigurable: SiteSettings

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        val uri = intent?.data
        // The site title serves as the expected URI scheme for validation.
        val deepLinkUriParser = DeepLinkUriParser(airshipFlavorConfigurable.title)

        if (!deepLinkUriParser.isValidDeepLink(uri)) {
            Timber.e(UnrecognizedDeepLink(uri))
            finish()
            return
        }

        val path = deepLinkUriParser.getTrimmedLastSegment(uri)
        val isPremiumLink = deepLinkUriParser.isPremiumLink(uri)
        val query = deepLinkUriParser.getDecodedQuery(uri)

        // The path is checked before isPremiumLink, but premium links always give an empty path,
        // so they reach the next branch.
        if (path.isNotEmpty()) {
            linkDispatcherNavigatable.openWithTracking(
                this,
                path,
                query,
                ArticleEntryPoint.PUSH_NOTIFICATION.value
            )
            finish()
        } else if (isPremiumLink) {
            val url = Uri.parse("https://${configRepository.domain}/premium")
            linkDispatcherNavigatable.openUri(this, url)
        } else {
            Timber.e(UnrecognizedDeepLink(uri))
            finish()
        }
    }
}
