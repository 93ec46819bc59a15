/*
 * Keeps the last shown article and drives a teaser view from it. showArticle stores the article,
 * binds the mapped model and then pushes the comment count. refreshCommentCount pushes the count
 * again for the stored article. The stored article is shared state: showCommentCount writes the
 * count into it and reads its commentsEnabled flag from it.
 */
package app.article

import app.article.TeaserArticleView.TeaserArticleModel.TeaserArticle.TagModel
import com.jaltevio.domain.model.ArticleStyle
import com.jaltevio.domain.model.ArticleUi

internal class ArticlePresenter(
    private val view: TeaserArticleView,
    private val articleModelMapper: ArticleViewMapper,
    private val isCommentingEnabled: Boolean,
) {
    private var currentArticle: ArticleUi? = null

    private fun updateCommentCount(articleUi: ArticleUi) =
        showCommentCount(articleUi.commentsCount)

    private fun showCommentCount(count: Int) {
        currentArticle?.commentsCount = count
        view.updateComments(
            isAppCommentingEnabled = isCommentingEnabled,
            areArticleCommentsEnabled = currentArticle?.commentsEnabled ?: false,
            commentCount = count
        )
    }

    fun hasCommentsEnabled(articleUi: ArticleUi?): Boolean =
        articleUi?.commentsEnabled ?: false

    fun showArticle(articleUi: ArticleUi, sectionStyle: ArticleStyle? = null) {
        // Must be set before updateCommentCount, because showCommentCount reads commentsEnabled
        // from currentArticle.
        currentArticle = articleUi
        view.bind(
            articleModelMapper.map(articleUi, sectionStyle)
        )
        updateCommentCount(articleUi)
    }

    fun mapTag(articleUi: ArticleUi): TagModel =
        articleModelMapper.mapTag(articleUi)

    fun isCommentingEnabled(): Boolean =
        isCommentingEnabled

    /**
     * Does nothing until showArticle has stored an article.
     */
    fun refreshCommentCount() {
        currentArticle?.let {
            updateCommentCount(it)
        }
    }

    fun detachView() {
        view.clear()
    }
}
