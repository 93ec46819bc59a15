/*
 * Lists the one-off effects for the comments screen; unlike the matching action, PostComment here
 * gives replayTo no default.
 */
package app.commentstate

import app.comment.UiComment

sealed class CommentsEffect {
    object ShowConnectionError : CommentsEffect()
    data class PostComment(val message: String, val replayTo: UiComment?) : CommentsEffect()
    data class ScrollTo(val position: Int) : CommentsEffect()
    data class ScrollToContent(val contentUuid: String) : CommentsEffect()
}
