/*
 * Renders a comment thread in Compose. ArticleCommentsThreadScreen collects thread and
 * comment-event state from CommentsThreadViewModel, reacts to one-shot effects from the shared
 * view model, and passes the thread state to ConversationThreadContent. That content shows a
 * loading view, a failure view or the lazy list built by ArticleCommentsThreadList. Comment
 * actions flow back up: replies and thread expansion go to the caller, and all other actions go to
 * the view model. One LazyListState is created in the screen and passed down, so scroll tracking
 * and ScrollTo effects act on the list that is actually shown.
 */
package comments.thread

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jaltevio.articlecomments.ui.ArticleCommentsSharedViewModel as ArticleCommentsViewModel
import com.jaltevio.domain.model.ArticleStyle
import app.comment.UiComment
import app.comments.CommentsUiEvent
import app.comments.localBackdrop
import articlecomments.ui.components.CommentsContentLoading
import articlecomments.ui.components.CommentsContentLoadingFailure
import articlecomments.ui.components.SingleEventEffect
import articlecomments.ui.components.addArticleCommentWithReplies
import articlecomments.ui.components.ConversationClosedBox
import articlecomments.ui.components.ArticleCommentsScreenEvents
import app.commentstate.CommentAction
import app.commentstate.CommentState
import app.commentstate.CommentsEffect
import app.commentstate.ConversationThreadState
import articlecomments.ui.components.rememberCommentsInsets
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import com.solrodor.news.R.string as ArticleCommentStrings
import theme.AppTheme

@Composable
fun ArticleCommentsThreadList(
    isActive: Boolean,
    thread: SnapshotStateList<UiComment>,
    commentAction: (CommentAction) -> Unit,
    style: ArticleStyle = ArticleStyle.None,
    lazyListState: LazyListState = rememberLazyListState(),
) {
    // Insets and colour are resolved here because the LazyColumn builder below is a plain
    // LazyListScope lambda and cannot call composables.
    val padding = rememberCommentsInsets()
    val backgroundColor = AppTheme.colors.background.primary
    LazyColumn(state = lazyListState) {
        populateThreadList(isActive, thread, style, commentAction, padding, backgroundColor)
    }
}

/**
 * Items are emitted in a fixed order: an optional closed-conversation banner, then each top-level
 * comment with its replies, then trailing blank space.
 */
@OptIn(ExperimentalFoundationApi::class)
private fun LazyListScope.populateThreadList(
    isActive: Boolean,
    list: SnapshotStateList<UiComment>,
    style: ArticleStyle,
    commentAction: (CommentAction) -> Unit,
    padding: PaddingValues,
    backgroundColor: Color
) {
    if (!isActive) {
        item { ConversationClosedBox(Modifier.fillMaxWidth()) }
    }
    // The level-1 link flag follows isActive, so a closed thread still lists every comment but
    // without that link.
    list.forEach { comment ->
        addArticleCommentWithReplies(
            modifier = Modifier.fillMaxWidth(),
            model = comment,
            articleStyle = style,
            showLevel1Link = isActive,
            action = commentAction,
            contentPadding = padding,
            lineColor = backgroundColor
        )
    }
    // As the last element, this adds 96dp of empty space after the final comment.
    stickyHeader { Spacer(Modifier.height(96.dp)) }
}

@Composable
fun ArticleCommentsThreadScreen(
    modifier: Modifier = Modifier,
    sharedViewModel: ArticleCommentsViewModel,
    viewModel: CommentsThreadViewModel,
    onExpandThreadClick: (UiComment) -> Unit,
    action: (CommentsUiEvent) -> Unit
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED.
    val threadState: State<ConversationThreadState> = viewModel.threadState.collectAsStateWithLifecycle()
    val commentState: State<List<CommentState>> = viewModel.comments.collectAsStateWithLifecycle()
    val coroutineScope = rememberCoroutineScope()
    val lazyListState = rememberLazyListState()
    val snackbar = localBackdrop.current
    val noConnection = stringResource(id = ArticleCommentStrings.error_no_connection)
    // This runs on every recomposition, not just once. The post bar is enabled only for an active,
    // non-empty thread, so a closed thread that has comments sends false.
    threadState.value.apply {
        action(CommentsUiEvent.UpdatePostBarState(isActive && thread.isNotEmpty()))
    }
    // Reports whether the list is scrolled past its first item
    LaunchedEffect(Unit) {
        // distinctUntilChanged emits only on transitions. Scrolling from index 0 to 3 sends true
        // once, and scrolling further to 7 sends nothing more.
        snapshotFlow { lazyListState.firstVisibleItemIndex > 0 }.distinctUntilChanged().collect {
            action(CommentsUiEvent.UpdateScrollFabState(it))
        }
    }

    // A PostComment with a replayTo target becomes a reply to that comment. Without a target it
    // goes to replyToLast.
    SingleEventEffect(sharedViewModel.effects) { event ->
        if (event is CommentsEffect.PostComment) {
            if (event.replayTo != null) {
                viewModel.sendReply(event.message, event.replayTo)
            } else {
                viewModel.replyToLast(event.message)
            }
        } else if (event is CommentsEffect.ScrollTo) {
            // animateScrollToItem suspends, so it is launched in the composition-bound scope
            // rather than called from the effect handler.
            coroutineScope.launch {
                lazyListState.animateScrollToItem(event.position)
            }
        } else if (event == CommentsEffect.ShowConnectionError) {
            coroutineScope.launch {
                snackbar.showSnackbar(noConnection)
            }
        }
    }
    Box(modifier = modifier) {
        ConversationThreadContent(
            state = threadState.value,
            commentAction = { commentAction ->
                if (commentAction is CommentAction.Reply) {
                    action(CommentsUiEvent.ReplayToCommentClick(commentAction.uiComment))
                } else if (commentAction is CommentAction.OpenThread) {
                    onExpandThreadClick(commentAction.uiComment)
                } else {
                    viewModel.handleAction(commentAction)
                }
            },
            lazyListState = lazyListState
        )
        ArticleCommentsScreenEvents(
            modifier = modifier,
            events = commentState.value,
            action = {
                if (it.requiresAuthentication && !sharedViewModel.isOnline) {
                    coroutineScope.launch {
                        snackbar.showSnackbar(noConnection)
                    }
                } else {
                    viewModel.handleAction(it)
                }
            })
    }
}

@Composable
fun ConversationThreadContent(
    modifier: Modifier = Modifier,
    state: ConversationThreadState,
    commentAction: (CommentAction) -> Unit,
    lazyListState: LazyListState
) {
    Column(modifier = modifier) {
        // isLoading is checked first, so a thread that is still empty while loading shows the
        // loading view instead of the failure message.
        if (state.isLoading) {
            CommentsContentLoading()
        } else if (state.thread.isEmpty()) {
            CommentsContentLoadingFailure(onRefreshClick = {}, messageId = ArticleCommentStrings.error_loading_comments_thread)
        } else {
            ArticleCommentsThreadList(
                isActive = state.isActive,
                thread = state.thread,
                commentAction = commentAction,
                style = state.articleStyle,
                lazyListState = lazyListState
            )
        }
    }
}
