/*
 * Every action runs in a coroutine on scope. By default that scope is the main thread with a
 * supervisor job, so one failed call does not cancel the others. Successful answers swap a changed
 * copy of the comment into thread through replaceComment, and failures become dismissible events.
 * The parent's reply list is the one thing changed in place rather than copied.
 */
package app.comments.ui

import androidx.compose.runtime.snapshots.SnapshotStateList
import app.comment.UiComment
import app.comment.model.CommentUserAction
import app.commentstate.CommentAction
import app.commentstate.CommentState
import app.commentstate.CommentState.UserActionFailure.CommentActionType
import articlecomments.ui.components.PostCommentNotificationState
import com.jaltevio.articlecomments.ui.ArticleCommentsUiEvent
import comments.replaceComment
import comments.toAuthor
import comments.toCommentUi
import comments2.ArticleCommentsRepository
import comments2.UserProfileRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import result.Failure
import result.Result
import result.Success

/**
 * Carries out what a reader does to the comments of one conversation (post, reply, like, dislike,
 * report, expand, open a username) against the article's repository, and updates the shared
 * comment tree [thread] and the screen's events (the "Sending…" pill, failure notices, the report
 * dialog) as the answers come.
 */
class ArticleCommentsPresenter @JvmOverloads constructor(
    private val repository: ArticleCommentsRepository,
    private val uiEventHandle: ArticleCommentsEventHandler,
    private val thread: SnapshotStateList<UiComment>,
    private val userRepository: UserProfileRepository,
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate),
) {

    /** Posts a top-level comment; an empty draft is never sent. */
    fun submitComment(message: String) = post(message, replyTo = null)

    /** Posts a reply to [replyTo]; an empty draft is never sent. */
    fun submitReply(message: String, replyTo: UiComment) = post(message, replyTo)

    /** Same as [submitReply]: the thread screen's name for it. */
    fun send(message: String, replyTo: UiComment) = submitReply(message, replyTo)

    private fun post(message: String, replyTo: UiComment?) {
        // Blank drafts, including whitespace-only ones, return before any event or request is
        // made.
        if (message.isBlank()) return
        scope.launch {
            // The Ongoing pill goes up first. The removal after the answer clears every
            // PostComment event before the final one is added, so only one pill shows at a time.
            uiEventHandle.addEvent(CommentState.PostComment(PostCommentNotificationState.Ongoing))
            val result = if (replyTo == null) repository.postComment(message)
            else repository.postReplay(message, replyTo.commentUuid)
            val state = when (result) {
                is Success -> {
                    // The author attached to the new comment is the login state's user at the
                    // moment the answer arrives.
                    val me = userRepository.loginStateFlow.value.user
                    if (replyTo == null) {
                        // New top-level comments go to the front of the thread.
                        thread.add(0, result.value.toCommentUi(me))
                    } else {
                        // A reply sits one level below its parent and keeps the parent's thread
                        // uuid. For example, a reply to a level 1 comment gets level 2.
                        val reply = result.value.toCommentUi(me, level = replyTo.level + 1, threadUuid = replyTo.commentModel.threadUuid)
                        replyTo.replies.add(0, reply)
                        // The parent's reply list was changed in place above. Swapping in an
                        // expanded copy lets the thread list see the change, and opens the replies
                        // so the new one is visible.
                        thread.replaceComment(replyTo) { replyTo.copy(expanded = true) }
                    }
                    PostCommentNotificationState.Successful
                }
                is Failure -> PostCommentNotificationState.Failed
            }
            // Removes the Ongoing event so it cannot stay beside the result.
            uiEventHandle.removeEventsOfType(CommentState.PostComment::class)
            uiEventHandle.addDismissibleEvent(CommentState.PostComment(state))
        }
    }

    fun handle(action: CommentAction) {
        scope.launch {
            // Only actions marked requiresAuthentication are checked. Without a user, the screen
            // is asked to sign in and the action is dropped, not queued.
            if (action.requiresAuthentication && userRepository.loginStateFlow.value.user == null) {
                uiEventHandle.emitUiEvent(ArticleCommentsUiEvent.RequestAuthentication)
                return@launch
            }
            val comment = action.uiComment
            val model = comment.commentModel
            when (action) {
                is CommentAction.Like -> react(comment, CommentActionType.Like, repository.likeComment(model.uuid)) {
                    it.copy(noOfLikes = it.noOfLikes + 1, userActions = it.userActions + CommentUserAction.LIKE)
                }
                is CommentAction.RemoveLike -> react(comment, CommentActionType.DeleteLike, repository.deleteCommentLike(model.uuid)) {
                    it.copy(noOfLikes = it.noOfLikes - 1, userActions = it.userActions - CommentUserAction.LIKE)
                }
                is CommentAction.Dislike -> react(comment, CommentActionType.Dislike, repository.dislikeComment(model.uuid)) {
                    it.copy(noOfDislikes = it.noOfDislikes + 1, userActions = it.userActions + CommentUserAction.DISLIKE)
                }
                is CommentAction.RemoveDislike -> react(comment, CommentActionType.DeleteDislike, repository.deleteCommentDislike(model.uuid)) {
                    it.copy(noOfDislikes = it.noOfDislikes - 1, userActions = it.userActions - CommentUserAction.DISLIKE)
                }
                // the report dialog asks first
                is CommentAction.ReportRequest -> uiEventHandle.addEvent(CommentState.FlagComment(comment, isConfirmationObtained = false))
                is CommentAction.ReportRequestDenied -> uiEventHandle.removeEventsOfType(CommentState.FlagComment::class)
                is CommentAction.ReportRequestAccepted -> {
                    // Closes the dialog before the request, so it is gone whatever the answer.
                    uiEventHandle.removeEventsOfType(CommentState.FlagComment::class)
                    react(comment, CommentActionType.Report, repository.flagComment(model.uuid)) {
                        it.copy(totalFlags = it.totalFlags + 1, userActions = it.userActions + CommentUserAction.FLAG)
                    }
                }
                is CommentAction.ExpandOrCollapseReplays -> thread.replaceComment(comment) { comment.copy(expanded = !comment.expanded) }
                is CommentAction.LoadUser -> {
                    val user = userRepository.getUser(model.userUuid)
                    // A failed user lookup leaves the comment unchanged and shows no notice.
                    if (user is Success) thread.replaceComment(comment) { comment.copy(userModel = user.value.toAuthor()) }
                }
                is CommentAction.ContentDisabledFindOutWhyButtonClick ->
                    uiEventHandle.emitUiEvent(ArticleCommentsUiEvent.SendFeedbackEmailForBlockedComment(model))
                is CommentAction.UsernameClick ->
                    uiEventHandle.emitUiEvent(ArticleCommentsUiEvent.OpenCommentsHistory(model.userUuid))
                // replying and opening a thread are the screen's
                is CommentAction.Reply, is CommentAction.OpenThread -> Unit
            }
        }
    }

    /** Shows the service's answer on the comment, or the failure notice for [type]. */
    private suspend fun react(
        comment: UiComment,
        type: CommentActionType,
        result: Result<Unit, Throwable>,
        change: (app.comment.CommentModel) -> app.comment.CommentModel,
    ) {
        // The outcome is already decided when react runs, because the caller's request finished
        // before this call. Success changes the comment, and Failure adds a notice for the given
        // type.
        when (result) {
            is Success -> thread.replaceComment(comment) { comment.copy(commentModel = change(comment.commentModel)) }
            is Failure -> uiEventHandle.addDismissibleEvent(CommentState.UserActionFailure(type))
        }
    }
}
