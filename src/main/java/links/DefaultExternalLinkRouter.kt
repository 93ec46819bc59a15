package links

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.navigation2.AppFlow
import app.navigation2.FlowHandler
import com.jaltevio.domain.util.SubscriptionTrigger
import com.jaltevio.main.ui.external.ExternalLinkActivity

/**
 * Opens links by route: in the app's own web page screen, in the app that handles the link, in a
 * browser, through the launcher (the start copies article id, utm params and referrer on to the
 * main screen), or the subscription flow of the activity's flow handler.
 */
class DefaultExternalLinkRouter : ExternalLinkRouter {

    override fun openUrl(activity: Activity, url: String) {
        activity.startActivity(ExternalLinkActivity.createIntent(url, activity))
    }

    override fun openSubscription(activity: Activity) {
        (activity as FlowHandler).onFlow(AppFlow.SubscriptionFlow(SubscriptionTrigger.NOT_SET))
    }

    override fun openInBrowser(activity: Activity, url: String) {
        activity.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                selector = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_BROWSER)
            }
        )
    }

    override fun openInApp(activity: Activity, url: String) {
        openUri(activity, Uri.parse(url))
    }

    override fun openWithTracking(context: Activity, urlString: String, attributionContext: String?, trackingProperties: String?) {
        context.startActivity(
            // a link to be opened (ACTION_VIEW, which the main screen dispatches) sent to the launcher
            Intent(context.packageManager.getLaunchIntentForPackage(context.packageName))
                .setAction(Intent.ACTION_VIEW)
                .putExtra("articleID", urlString)
                .putExtra("utmParams", attributionContext)
                .putExtra("referrer", trackingProperties)
        )
    }

    override fun openUri(context: Activity, uri: Uri) {
        context.startActivity(Intent(Intent.ACTION_VIEW, uri))
    }
}
