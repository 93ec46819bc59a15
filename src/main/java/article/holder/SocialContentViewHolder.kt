/*
 * Shows embedded content in one web view, kept as the container's first child. bind reuses or
 * creates that view, loads Instagram HTML, an embed URL or a live event URL, and records which
 * content the row shows.
 */
package article.holder

import android.annotation.SuppressLint
import android.webkit.WebView
import android.widget.LinearLayout
import app.di3.ArticleComponent
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content
import com.jaltevio.domain.model.content.EmbeddedContent
import com.jaltevio.domain.model.content.InstagramContent
import com.jaltevio.domain.model.content.LiveEventContent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Written (the class is not in the tree): an embed in the article body, shown in a web view inside
 * the margin layout: an Instagram post from its embed HTML (fetched through the article repository
 * when the stored post has none), an embedded page or a live blog from its URL. Other content leaves
 * the row empty.
 */
class SocialContentViewHolder(
    private val container: LinearLayout,
    private val dependencies: ArticleComponent,
    private val lifecycleScope: CoroutineScope
) : ContentViewHolder(container) {

    private var shownContentId: String? = null

    override fun bind(articleUi: ArticleUi, content: Content) {
        // A recycled row already showing this content keeps its page.
        if (shownContentId == content.id && container.childCount > 0) return
        val webView = webView()
        // Instagram uses the stored HTML when there is some and otherwise fetches it on the IO
        // dispatcher. A live event prefers liveURL and falls back to url when that is empty.
        when (content) {
            is InstagramContent -> if (content.html.isNotEmpty()) showInstagram(webView, content.html) else {
                lifecycleScope.launch {
                    val html = withContext(dependencies.ioDispatcher()) {
                        dependencies.articleRepository().getInstagramEmbed(articleUi.toTopic(articleUi.topicKey), content.id)
                    }
                    // Loads only if the row still shows this content and the fetch returned HTML;
                    // a row rebound in the meantime keeps its new page.
                    if (shownContentId == content.id && !html.isNullOrEmpty()) showInstagram(webView, html)
                }
            }
            is EmbeddedContent -> webView.loadUrl(content.url)
            is LiveEventContent -> webView.loadUrl(content.liveURL.ifEmpty { content.url })
            else -> return
        }
        // Recorded as soon as the loads start, before any fetch can return, so the check after the
        // fetch sees this id unless the row has been rebound.
        shownContentId = content.id
    }

    /**
     * With the Instagram base URL, relative links and scripts in the HTML resolve against that
     * site.
     */
    private fun showInstagram(webView: WebView, html: String) =
        webView.loadDataWithBaseURL(INSTAGRAM_BASE_URL, html, "text/html", "utf-8", null)

    /**
     * Reuses the container's first child when it is a web view; otherwise creates one at full
     * width with wrapped height and adds it.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun webView(): WebView =
        container.getChildAt(0) as? WebView ?: WebView(container.context).also {
            // Embeds draw themselves with their own scripts.
            it.settings.javaScriptEnabled = true
            container.addView(it, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        }

    private companion object {
        const val INSTAGRAM_BASE_URL = "https://www.instagram.com"
    }
}
