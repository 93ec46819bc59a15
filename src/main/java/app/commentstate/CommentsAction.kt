/*
 * Defines every action the comments screen can send; because the class is sealed, a `when` over it
 * can cover each case without an else branch.
 */
package app.commentstate

import app.comment.SortOrder
import app.comment.UiComment

sealed class CommentsAction {
    object TrackCommentsOpened : CommentsAction()
    data class ScrollToPosition(val position: Int) : CommentsAction()
    data class PostComment(
        val message: String,
        val replayTo: UiComment? = null,
    ) : CommentsAction()

    object OpenRules : CommentsAction()
    data class SelectSortType(
        val type: SortOrder,
    ) : CommentsAction()
}
