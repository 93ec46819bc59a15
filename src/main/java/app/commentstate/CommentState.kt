/*
 * Comment-screen events form a sealed hierarchy. Flagging carries the comment and whether the user
 * confirmed it. Posting carries a notification progress state that defaults to Ongoing. A failure
 * carries the action that failed.
 */
package app.commentstate

import androidx.annotation.StringRes
import app.comment.UiComment
import com.solrodor.news.R.string as ArticleCommentStrings
import articlecomments.ui.components.PostCommentNotificationState
import java.util.UUID

/**
 * The uuid is drawn at construction and sits outside the data classes' equals, so two otherwise
 * equal events still get distinct ids.
 */
sealed class CommentState(val uuid: String = UUID.randomUUID().toString()) {
    data class FlagComment(
        val uiComment: UiComment,
        val isConfirmationObtained: Boolean,
    ) : CommentState()

    data class PostComment(val state: PostCommentNotificationState = PostCommentNotificationState.Ongoing) : CommentState()

    data class UserActionFailure(val type: CommentActionType) : CommentState() {
        /**
         * Each failed action maps to the string resource shown as its error message.
         */
        enum class CommentActionType(@StringRes val message: Int) {
            Like(ArticleCommentStrings.failed_to_like_comment),
            DeleteLike(ArticleCommentStrings.failed_to_delete_comment_like),
            Dislike(ArticleCommentStrings.failed_to_dislike_comment),
            DeleteDislike(ArticleCommentStrings.failed_to_delete_comment_dislike),
            Report(ArticleCommentStrings.failed_to_report_comment),
            DeleteReport(ArticleCommentStrings.failed_to_delete_comment_flag),
        }
    }
}
