/*
 * Turns a launch Intent into in-app navigation. An "articleID" extra opens that article directly;
 * otherwise the Intent's data URI goes through routeUri. routeUri rejects non-HTTP schemes and
 * unaccepted hosts, then tries in order: the subscription-dialog path, an article id in the URL,
 * three web-content paths, and the "/auth" path. Any other URL is tracked and handed to
 * ExternalLinkRouter. Failed checks throw IllegalArgumentException, which handleIntent catches and
 * logs without navigating, and most destinations are reached through the NavController of the
 * frMainNavHost view.
 */
package app.navigation3

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import androidx.navigation.findNavController
import com.jaltevio.main.R
import app.analytics3.DeepLinkListener
import app.deeplink.AppLink
import app.logging.DomainChecker
import app.navigation2.AppFlow
import app.navigation2.FlowHandler
import app.navigation2.navigateWithPopUp
import app.net.url.HttpSchemeChecker
import app.subscription4.SubscriptionManager
import app.util.ArticleUrl
import com.jaltevio.domain.util.SubscriptionTrigger
import com.jaltevio.navigation.model.WebContentType
import intent.IntentHandler
import links.ExternalLinkRouter
import logging.Logger
import app.net.url.QueryStrings

/**
 * ExternalLinkRouter opens URLs that have no in-app destination, DeepLinkListener receives the
 * fallback event, DomainChecker gates hosts, and SubscriptionManager is queried and given promo
 * codes.
 */
class DeepLinkHandler(
    private val navigation: ExternalLinkRouter,
    private val analyticsRepository: DeepLinkListener,
    private val domainChecker: DomainChecker,
    private val subscriptionRepository: SubscriptionManager
) : IntentHandler {

    // Extracts the "vtoken" query parameter (email verification / password reset token).
    private fun getVtoken(uri: Uri): String =
        uri.getQueryParameter("vtoken") ?: ""

    // Extracts the "vtype" query parameter ("reset" or "emailverification").
    private fun getVtype(uri: Uri): String =
        uri.getQueryParameter("vtype") ?: ""

    // Extracts the "tpcc" promo-code query parameter and passes it to the subscription repository.
    private fun populatePccDeepLink(uri: Uri) {
        // An absent parameter sends nothing, but a present empty value is still passed on.
        val promoCode = uri.getQueryParameter("tpcc")
        if (promoCode != null) {
            subscriptionRepository.consumePurchase(promoCode)
        }
    }

    // Returns true if the URI's path is "/auth" (account-action link).
    private fun isAuthUri(uri: Uri): Boolean {
        val authIdentifier = "/auth"
        // Only an exact match counts, so "/auth/" or "/AUTH" do not match, and a null path returns
        // false.
        return uri.path == authIdentifier
    }

    // Logs and fires an analytics event with the deep-link URI.
    private fun trackDeepLinkAnalytics(uri: String) {
        Logger.log("Track main screen opened using deep link: %s", uri)
        analyticsRepository.openUri(uri)
    }

    /**
     * Exceptions other than IllegalArgumentException are not caught here and leave this method.
     */
    override fun handleIntent(activity: Activity, intent: Intent) {
        // The referrer is forwarded only to the article destinations.
        val deeplinkTapped: String? = intent.getStringExtra("referrer")

        try {
            if (intent.hasExtra("articleID")) {
                val articleId = intent.getStringExtra("articleID")
                val utmArgs = intent.getStringExtra("utmParams")
                // A null or empty id throws here and is logged by the catch below, so the !!
                // further down never sees null.
                require(!TextUtils.isEmpty(articleId)) { "Uri cannot be null" }

                // requireViewById throws IllegalArgumentException when the activity has no
                // frMainNavHost view, and the same catch handles that.
                val navController = activity.requireViewById<View>(R.id.frMainNavHost)
                navController.findNavController()
                    .navigateWithPopUp(AppLink.ExternalSingleArticle(articleId!!, utmArgs, deeplinkTapped))

                // Swapping in an empty Intent means a later read of activity.intent finds neither
                // the articleID extra nor data, so the same article is not opened again.
                activity.intent = Intent()
            } else {
                // Deep-link / app-link flow
                val uri = requireNotNull(intent.data) { "Uri cannot be null" }
                // Any require failure inside routeUri propagates to the catch below.
                routeUri(activity, uri, deeplinkTapped)
            }
        } catch (e: IllegalArgumentException) {
            // Both values are logged even when null, because concatenation renders null as "null".
            val articleId = "articleId=" + intent.getStringExtra("articleID")
            val intentData = "data=" + intent.data
            Logger.error(e,"Invalid URI: $articleId, $intentData")
            // Fail silently — do not navigate
        }
    }

    // Validates the incoming HTTP(S) URI and routes it to the appropriate navigation destination.
    fun routeUri(activity: Activity, uri: Uri, deeplinkTapped: String?) {
        // HttpSchemeChecker is entered as a receiver scope to reach its isHttpUri extension on
        // Uri.
        require(with(HttpSchemeChecker) { uri.isHttpUri() }) { "Unknown schema" }

        // A URI with no host throws an IllegalArgumentException, which is caught in handleIntent.
        require(domainChecker.isAcceptableDomain(requireNotNull(uri.host) { "Unknown host" })) { "Unknown host" }

        // Handle open-subscription-dialog deep link before any article-URL parsing.
        val path = uri.lastPathSegment
        // Only the last segment is compared, so a path of /x/open-subscription-dialog also
        // matches; subscribed users get no dialog, but the method still returns here.
        if ("open-subscription-dialog" == path) {
            if (!subscriptionRepository.isSubscribed()) {
                // The promo code is handed over before the subscription flow starts.
                populatePccDeepLink(uri)
                (activity as FlowHandler).onFlow(AppFlow.SubscriptionFlow(SubscriptionTrigger.AD_FREE))
            }
            return
        }

        // The article-id check runs on the full URI string and takes precedence over every path
        // rule below.
        val vfUri = ArticleUrl(uri.toString())

        if (vfUri.hasArticleId()) {
            // Article deep link
            val articleId = vfUri.articleId
            // The query is parsed and rebuilt by buildUtmParams with "|" as the separator
            // argument; when there is no query, the value is null.
            val deeplinkQueryParams = uri.query?.let { QueryStrings.buildUtmParams(QueryStrings.parseQuery(it), "|") }

            val navController = activity.requireViewById<View>(R.id.frMainNavHost)
            navController.findNavController()
                .navigateWithPopUp(AppLink.ExternalSingleArticle(articleId, deeplinkQueryParams, deeplinkTapped))
            return
        }

        when {
            // Web pages
            path != null && path.equals("privacy-notice", ignoreCase = true) -> {
                // Path comparisons ignore case, so "Privacy-Notice" also opens the privacy policy.
                val navController = activity.requireViewById<View>(R.id.frMainNavHost)
                navController.findNavController()
                    .navigateWithPopUp(AppLink.WebContent2(WebContentType.PRIVACY_POLICY))
                return
            }
            path != null && path.equals("terms-conditions", ignoreCase = true) -> {
                val navController = activity.requireViewById<View>(R.id.frMainNavHost)
                navController.findNavController()
                    .navigateWithPopUp(AppLink.WebContent2(WebContentType.TERMS_AND_CONDITIONS))
                return
            }
            path != null && path.equals("ai-notice", ignoreCase = true) -> {
                val navController = activity.requireViewById<View>(R.id.frMainNavHost)
                navController.findNavController()
                    .navigateWithPopUp(AppLink.WebContent2(WebContentType.AI_NOTICE))
                return
            }
            // Email verification / password reset
            isAuthUri(uri) -> {
                // A missing vtoken or vtype becomes an empty string, and an empty vtype falls
                // through to openUrl.
                val vToken = getVtoken(uri)
                val vType = getVtype(uri)

                when {
                    vType.equals("emailverification", ignoreCase = true) -> {
                        val navController = activity.requireViewById<View>(R.id.frMainNavHost)
                        navController.findNavController()
                            .navigateWithPopUp(AppLink.EmailVerification(vToken))
                    }
                    vType.equals("reset", ignoreCase = true) -> {
                        val navController = activity.requireViewById<View>(R.id.frMainNavHost)
                        navController.findNavController()
                            .navigateWithPopUp(AppLink.UpdatePassword(vToken))
                    }
                    else -> {
                        // Unknown action — open the URL
                        navigation.openUrl(activity, uri.toString())
                    }
                }
                // For auth links the intent is cleared after every branch, including openUrl,
                // unlike the web-content and fallback branches.
                activity.intent = Intent()
                return
            }
            else -> {
                // Fallback: track the deep link and hand over to navigation.
                trackDeepLinkAnalytics(uri.toString())
                // Any URL that matches no rule is opened after being tracked.
                navigation.openUrl(activity, uri.toString())
            }
        }
    }
}
