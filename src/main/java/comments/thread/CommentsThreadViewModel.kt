/*
 * Shows one comment thread and lets the user act on it. The thread id comes from saved navigation
 * state, and the sort order comes from the shared event handler. When either one changes,
 * loadTread runs. It refills the shared snapshot list with a tree built from the fetched replies
 * and publishes loading and active flags through mutableThreadState. Replies and other actions go
 * through an action handler that holds the same list instance.
 */
package comments.thread

import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.comments.ui.ArticleCommentsPresenterFactory as ActionHandleFactory
import app.comments.ui.ArticleCommentsEventHandler
import app.comment.model.CommentSortOrder
import comments2.ArticleCommentsRepository
import comments2.UserProfileRepository as ViafouraUserRepository
import app.commentstate.CommentAction
import app.commentstate.ConversationThreadState
import comments.buildCommentTree
import app.comment.UiComment
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CommentsThreadViewModel(
    handle: SavedStateHandle,
    private val articleCommentsRepository: ArticleCommentsRepository,
    private val uiEventHandle: ArticleCommentsEventHandler,
    private val galverenUserRepository: ViafouraUserRepository,
    private val actionHandleFactory: ActionHandleFactory,
    private val thread: SnapshotStateList<UiComment>
) : ViewModel() {
    /**
     * The handler gets the same thread list that loadTread clears and refills, so actions always
     * see the loaded comments.
     */
    private val actionHandler = actionHandleFactory.create(articleCommentsRepository, uiEventHandle, thread)

    /**
     * If the argument is absent, the id is empty, and threadState then skips loading.
     */
    private val threadId = handle.getStateFlow("thread_id", "")

    /**
     * The state holds a reference to the shared list rather than a snapshot of it.
     */
    private val mutableThreadState = MutableStateFlow(
        ConversationThreadState(
            thread = thread
        )
    )

    val comments = uiEventHandle.events

    // Loads the thread for the current thread id and sort order on every emission
    val threadState = combine(
        threadId,
        uiEventHandle.sortOrder.map { it.sortBy }
    ) { threadUuid, sortOrder ->
        if (threadUuid.isNotEmpty()) {
            // Only a new thread id or sort order reloads the thread; state updates do not.
            loadTread(threadUuid, sortOrder)
        }
    }.combine(mutableThreadState) { _, state ->
        state
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), mutableThreadState.value)

    fun handleAction(action: CommentAction) {
        actionHandler.handle(action)
    }

    /**
     * Does nothing on an empty thread. Otherwise it replies to the final entry of the built list.
     */
    fun replyToLast(message: String) {
        if (thread.isNotEmpty()) {
            sendReply(
                message,
                thread.last()
            )
        }
    }

    fun sendReply(message: String, replyTo: UiComment) {
        actionHandler.send(message, replyTo)
    }

    private fun loadTread(commentUuid: String, sortType: CommentSortOrder) {
        // The loading flag, id and sort order are set synchronously before the coroutine starts,
        // so collectors see them right away.
        mutableThreadState.update {
            it.copy(isLoading = true, threadId = commentUuid, sortOrder = sortType)
        }
        viewModelScope.launch {
            val thread = articleCommentsRepository.getComment(commentUuid)
            // If the comment cannot be fetched, its own id becomes the root id for the tree.
            val threadId = thread?.threadUuid ?: commentUuid
            // Replies are requested by the comment id, but the tree below is rooted at the
            // resolved thread id.
            val data = articleCommentsRepository.getCommentReplies(commentUuid, sortType)
            // Clearing first makes the load replace the list contents instead of appending to
            // them.
            this@CommentsThreadViewModel.thread.clear()
            this@CommentsThreadViewModel.thread.addAll(
                data.thread.buildCommentTree(
                    threadId,
                    galverenUserRepository.users
                )
            )
            mutableThreadState.update {
                it.copy(
                    isActive = !data.isConversationClosed,
                    isLoading = false,
                    thread = this@CommentsThreadViewModel.thread
                )
            }
            // An empty tree has no last comment to expand.
            this@CommentsThreadViewModel.thread.lastOrNull()?.let {
                handleAction(CommentAction.ExpandOrCollapseReplays(it))
            }
        }
    }
}
