/*
 * Declares the contract for a view that renders an article teaser. It exposes click streams for
 * the tag, comments and saved controls. bind takes a whole TeaserArticleModel, updateComments
 * changes only the comment values, and clear resets the view. The model nests header imagery,
 * article text and styling, and footer data, including a CommentsState.
 */
package app.article

import app.article.ui.Badge
import app.article.ui.FeedSkeleton
import app.subscription.HighlightStyle
import com.jaltevio.domain.model.ArticleStyle
import kotlinx.coroutines.flow.Flow

interface TeaserArticleView {

    val tagClicks: Flow<Unit>

    val commentsClicks: Flow<Unit>

    val savedArticleClicks: Flow<Unit>

    fun clear()

    fun bind(teaserArticleModel: TeaserArticleModel)

    /**
     * Takes the same three values that TeaserFooter.CommentsState holds.
     */
    fun updateComments(
        isAppCommentingEnabled: Boolean,
        areArticleCommentsEnabled: Boolean,
        commentCount: Int
    )

    /**
     * A plain class, so two models with identical contents are still unequal unless they are the
     * same instance.
     */
    class TeaserArticleModel(
        val header: TeaserHeader,
        val article: TeaserArticle,
        val footer: TeaserFooter,
        val isRead: Boolean,
        val contextID: Int
    ) {

        class TeaserHeader(
            val imageUrl: String,
            val authorImageUrl: String?,
            val subtype: Badge,
            val leadMediaType: FeedSkeleton
        )

        data class TeaserArticle(
            val title: String,
            val description: String?,
            val tag: TagModel,
            val summary: String?,
            val style: ArticleStyle,
            val teaserStyle: String?,
            val highlight: String?,
            val highlightStyle: HighlightStyle
        ) {
            /**
             * Not a data class, so it decides TeaserArticle equality by instance, not by id and name.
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

        class TeaserFooter(
            val date: String,
            val commentsState: CommentsState,
            val hasComments: Boolean,
            val isSaved: Boolean
        ) {
            /**
             * As a data class, two states with the same flags and count compare equal.
             */
            data class CommentsState(
                val isAppCommentingEnabled: Boolean,
                val areArticleCommentsEnabled: Boolean,
                val commentsCount: Int
            ) {

                /**
                 * Both flags must be true, and the count plays no part: with both flags true and
                 * commentsCount 0 this still returns true.
                 */
                fun isCommentable(): Boolean {
                    return isAppCommentingEnabled && areArticleCommentsEnabled
                }
            }
        }
    }
}
