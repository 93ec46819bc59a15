/*
 * The screen reacts to three events: a reply to a specific comment, and visibility changes for the
 * post bar and the scroll-to-top button.
 */
package app.comments

import app.comment.UiComment

/**
 * UI Events for Comments Screen
 */
sealed class CommentsUiEvent {
    data class ReplayToCommentClick(val uiComment: UiComment) : CommentsUiEvent()
    data class UpdatePostBarState(val isPostBarVisible: Boolean) : CommentsUiEvent()
    data class UpdateScrollFabState(val isScrollFabVisible: Boolean) : CommentsUiEvent()
}
