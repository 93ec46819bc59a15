/*
 * Maps each sort option to its model sort key and to the string resource used as its label.
 */
package app.comment

import app.comment.model.CommentSortOrder
import com.solrodor.news.R.string as ArticleCommentStrings

enum class SortOrder(val sortBy: CommentSortOrder, val labelRes: Int) {
    Newest(CommentSortOrder.Newest, ArticleCommentStrings.sort_newest),
    Oldest(CommentSortOrder.Oldest, ArticleCommentStrings.sort_oldest),
    MostLiked(CommentSortOrder.MostLiked, ArticleCommentStrings.sort_most_liked),
    /**
     * The name MostReplies maps onto the model constant spelled MostReplays.
     */
    MostReplies(CommentSortOrder.MostReplays, ArticleCommentStrings.sort_most_replies)
}
