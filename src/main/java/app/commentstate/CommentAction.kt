/*
 * Describes what a user can do to a single comment; each action carries the target UiComment and
 * whether it needs a signed-in user.
 */
package app.commentstate

import app.comment.UiComment

/**
 * Each subclass overrides uiComment in its own constructor, so the comment takes part in that data
 * class's equals and copy; requiresAuthentication stays false unless a subclass passes true.
 */
sealed class CommentAction(
    open val uiComment: UiComment,
    open val requiresAuthentication: Boolean = false
) {

    data class Like(override val uiComment: UiComment) : CommentAction(uiComment, true)
    data class Dislike(override val uiComment: UiComment) : CommentAction(uiComment, true)
    data class Reply(override val uiComment: UiComment) : CommentAction(uiComment, true)
    /**
     * Asking to report needs no authentication, and neither does a denial; only
     * ReportRequestAccepted requires a signed-in user.
     */
    data class ReportRequest(override val uiComment: UiComment) : CommentAction(uiComment)
    data class ReportRequestAccepted(override val uiComment: UiComment) : CommentAction(uiComment, true)
    data class ReportRequestDenied(override val uiComment: UiComment) : CommentAction(uiComment)
    data class RemoveLike(override val uiComment: UiComment) : CommentAction(uiComment, true)
    data class RemoveDislike(override val uiComment: UiComment) : CommentAction(uiComment, true)
    data class ExpandOrCollapseReplays(override val uiComment: UiComment) : CommentAction(uiComment)
    data class OpenThread(override val uiComment: UiComment) : CommentAction(uiComment)
    data class LoadUser(override val uiComment: UiComment) : CommentAction(uiComment)
    data class ContentDisabledFindOutWhyButtonClick(override val uiComment: UiComment) : CommentAction(uiComment)
    data class UsernameClick(override val uiComment: UiComment) : CommentAction(uiComment)
}
