/*
 * Renders a list of recommended article rows from LorroRenContent, and each row opens its article
 * through onArticleClick with the FELIZ entry point. The rows are rebuilt from scratch on bind
 * with new content, on attach and on recycle, so the container mirrors recommendedContent.
 * Recycling clears that content, which empties the list and lets the block hide itself. Colors
 * come from styles, which start from defaults and are replaced per article on bind.
 */
package article.holder

import android.view.LayoutInflater
import android.view.View
import app.analytics3.ArticleEntryPoint
import app.article.detail.DecorativeContainerColors
import app.ui.binding.RecommendedArticleBinding
import app.ui.binding.LorroRenBinding
import app.view.extensions.disableClickTemporarily
import app.view.extensions.setVisibleIf
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content
import com.jaltevio.domain.model.content.LorroRenContent
import com.jaltevio.domain.model.feliz.UiRecommendedArticle

class LorroRenHolder(
    private val binding: LorroRenBinding,
    private val onArticleClick: (articleUrl: String, articleId: String, sourceEntryPoint: String) -> Unit
) : ContentViewHolder(binding.root) {

    /**
     * Last bound content; null means there is nothing to show, and bind compares against it to
     * skip redundant rebuilds.
     */
    private var recommendedContent: LorroRenContent? = null
    private var styles: DecorativeContainerColors = DecorativeContainerColors.create(itemView.context)

    override fun bind(articleUi: ArticleUi, content: Content) {
        // Content of any other type is ignored, leaving whatever was rendered before.
        val recommendedContent = content as? LorroRenContent ?: return

        if (this.recommendedContent == recommendedContent) {
            return
        }
        this.recommendedContent = recommendedContent

        styles = DecorativeContainerColors.createForArticle(itemView.context, articleUi)
        renderArticles()
    }

    override fun onAttached() {
        super.onAttached()
        renderArticles()
    }

    override fun onRecycled() {
        recommendedContent = null
        renderArticles()

        super.onRecycled()
    }

    private fun renderArticles() {
        binding.articlesContainer.removeAllViews()

        recommendedContent?.articles?.forEach { recommendedArticle ->
            val articleBinding = RecommendedArticleBinding.inflate(inflater())
            binding.articlesContainer.addView(articleBinding.root)

            articleBinding.root.setOnClickListener { onArticleSelected(recommendedArticle, articleBinding, it) }

            articleBinding.title.setText(recommendedArticle.title)
            articleBinding.title.setTextColor(styles.linkColor)
        }

        binding.background.setBackgroundColor(styles.backgroundColor)
        binding.title.setTextColor(styles.contentColor)

        // With no articles, e.g. after onRecycled, the container has zero children and the block's
        // visibility follows that count.
        binding.root.setVisibleIf { binding.articlesContainer.childCount > 0 }
    }

    private fun onArticleSelected(recommendedArticle: UiRecommendedArticle, articleBinding: RecommendedArticleBinding, it: View) {
        onArticleClick(recommendedArticle.url, recommendedArticle.id, ArticleEntryPoint.FELIZ.value)
        // Only this row is briefly disabled, so the other rows stay tappable during the 500 ms.
        articleBinding.root.disableClickTemporarily(CLICK_DEBOUNCE_MS)
    }

    private fun inflater(): LayoutInflater = LayoutInflater.from(binding.root.context)

    companion object {
        private const val CLICK_DEBOUNCE_MS = 500L
    }
}
