package app.article

import app.article.ui.Badge
import app.article.ui.FeedSkeleton
import app.subscription.HighlightStyle
import com.jaltevio.domain.model.ArticleStyle
import kotlinx.coroutines.flow.Flow

/**
 * Teaser view fed by TeaserArticleModel, with click streams for tag, comments and saved-article
 * actions.
 */
interface TeaserArticleView {

    val tagClicks: Flow<Unit>

    val commentsClicks: Flow<Unit>

    val savedArticleClicks: Flow<Unit>

    fun clear()

    fun bind(teaserArticleModel: TeaserArticleModel)

    fun updateComments(
        isAppCommentingEnabled: Boolean,
        areArticleCommentsEnabled: Boolean,
        commentCount: Int
    )

    /**
     * Not a data class, so two models are equal only when they are the same instance.
     */
    class TeaserArticleModel(
        val top: TeaserTop,
        val body: Body,
        val bottom: TeaserBottom,
        val isRead: Boolean,
        val testHashCode: Int
    ) {

        class TeaserTop(
            val imageUrl: String,
            val authorImageUrl: String?,
            val subtype: Badge,
            val leadMediaType: FeedSkeleton
        )

        data class Body(
            val headline: String,
            val leadText: String?,
            val tag: TagModel,
            val megaphone: String?,
            val articleStyle: ArticleStyle,
            val teaserStyle: String?,
            val highlight: String?,
            val textHighlightStyle: HighlightStyle
        ) {
            /**
             * Not a data class, so it decides Body equality by instance, not by id and name.
             */
            class TagModel(
                val id: Int,
                val name: String
            ) {

                // -1 marks a tag without an id
                fun hasId(): Boolean {
                    return id != -1
                }
            }
        }

        class TeaserBottom(
            val timestamp: String,
            val comments: Comments,
            val savedArticlesEnabled: Boolean,
            val isSaved: Boolean
        ) {
            data class Comments(
                val isAppCommentingEnabled: Boolean,
                val areArticleCommentsEnabled: Boolean,
                val commentsCount: Int
            ) {

                /**
                 * True only when both flags are set; commentsCount plays no part.
                 */
                fun isCommentable(): Boolean {
                    return isAppCommentingEnabled && areArticleCommentsEnabled
                }
            }
        }
    }
}
