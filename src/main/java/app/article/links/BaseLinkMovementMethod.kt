/*
 * Finds the link under a released touch and classifies it, and leaves the rest of the gesture
 * handling to LinkMovementMethod. openLink can also be called on its own through the companion, so
 * other link sources get the same own-domain test and the same events.
 */
package app.article.links

import android.net.Uri
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView
import app.events.AppEvent
import app.events.EventBus
import app.logging.DomainChecker
import app.util.ArticleUrl
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Link taps in article text: a link to one of the app's domains with an article id opens that
 * article in the app, any other link is handed on as an external link. Both go out on the
 * [EventBus] for the article wrapper to act on.
 */
open class BaseLinkMovementMethod(
    private val domainChecker: DomainChecker,
    private val referrer: String,
) : LinkMovementMethod() {

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            // Touch coordinates are moved into the text layout's space by removing padding and
            // adding scroll, so the offset lookup matches what is drawn.
            val x = event.x.toInt() - widget.totalPaddingLeft + widget.scrollX
            val y = event.y.toInt() - widget.totalPaddingTop + widget.scrollY
            // With no layout yet there is nothing to hit-test, so the default handling runs.
            val layout = widget.layout ?: return super.onTouchEvent(widget, buffer, event)
            val offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x.toFloat())
            val span = buffer.getSpans(offset, offset, URLSpan::class.java).firstOrNull()
            if (span != null) {
                openLink(domainChecker, ArticleUrl(span.url), span.url, referrer)
                // The tap is consumed so that LinkMovementMethod does not also open the span
                // itself.
                return true
            }
        }
        return super.onTouchEvent(widget, buffer, event)
    }

    companion object {
        fun openLink(
            domainChecker: DomainChecker,
            articleUrl: ArticleUrl,
            url: String,
            referrer: String,
        ) {
            val host = Uri.parse(url).host.orEmpty()
            // A url without a host is never own-domain, so it always goes out as an external link
            // with externalDomain true.
            val ownDomain = host.isNotEmpty() && domainChecker.isAcceptableDomain(host, includeDefault = true)
            val event = if (ownDomain && articleUrl.hasArticleId()) {
                AppEvent.ArticleDeepLinkClickedEvent(url, articleUrl.articleId, referrer)
            } else {
                AppEvent.ExternalDeepLinkClickedEvent(url, externalDomain = !ownDomain)
            }
            // A new MainScope is made for each tap, and the emit is dispatched rather than run in
            // place, so the touch handler returns before subscribers see the event.
            MainScope().launch { EventBus.emit(event) }
        }
    }
}
