/*
 * Switches between a web view and an offline message according to the network toggle, and loads
 * the article's online URL only when online.
 */
package article.holder

import android.view.View
import app.logging.FeatureToggle
import app.ui.binding.WebContentBinding
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content

/**
 * Written (the class is not in the tree): the fallback when an article's contents can't be had,
 * its web page in a web view; offline it shows the no-network message instead.
 */
class WebContentViewHolder(
    private val binding: WebContentBinding,
    private val networkChecker: FeatureToggle
) : ContentViewHolder(binding.root) {

    override fun bind(articleUi: ArticleUi, content: Content) {
        val url = articleUi.onlineContentUrl.orEmpty()
        val online = networkChecker.isEnabled
        binding.webView.visibility = if (online) View.VISIBLE else View.GONE
        binding.offlineText.visibility = if (online) View.GONE else View.VISIBLE
        // Skips the load when the view already shows this URL, so a rebind does not reload the
        // page; an empty URL loads nothing.
        if (online && url.isNotEmpty() && binding.webView.url != url) {
            binding.webView.loadUrl(url)
        }
    }
}
