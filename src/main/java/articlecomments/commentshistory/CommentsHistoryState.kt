/*
 * Holds the UI state of the user's comment history: registration, author, load flags, view mode,
 * and raw and grouped comments. Getters derive display values from these.
 */
package articlecomments.commentshistory

import app.comment.CommentAuthor
import app.comment.ViewMode
import app.comment.UiComment
import app.comment.model.Comment

/** The history's comments by article (or one group a comment, as a list). */
typealias GroupedUiComments = Map<CommentGroup, List<UiComment>>

data class CommentsHistoryState(
    val isRegistered: Boolean = false,
    val userUuid: String? = null,
    val user: CommentAuthor? = null,
    val isLoaded: Boolean = false,
    val isRefreshing: Boolean = false,
    val isLoadFailed: Boolean = false,
    val isNicknameRequired: Boolean = false,
    val sortType: ViewMode = ViewMode.ViewAsList,
    val comments: List<Comment> = emptyList(),
    val groupedComments: GroupedUiComments = emptyMap(),
) {

    val userDisplayName
        get() = user?.initials ?: ""

    // Null when there is no user.
    val userNicknameRequired
        get() = user?.isSelf

    // Unregistered users always get the empty state. Registered users get it only after a loaded,
    // non-refreshing, non-failed fetch returns no comments.
    val isEmptyState
        get() = !isRegistered || (isLoaded && !isRefreshing && !isLoadFailed && comments.isEmpty())
}
