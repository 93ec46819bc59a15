/*
 * Renders an article's comment conversation from two view models: the shared one supplies UI
 * state, effects, the content id and online status, while the conversation one supplies the thread
 * state, comment events and all comment operations. Each composition reports post bar visibility
 * upward, and a one-time effect marks the article's comment notification as read and then reports
 * whether the list has scrolled past its first item. One-shot effects from the shared view model
 * post comments, scroll the list or show a no-connection snackbar. ConversationContent picks
 * between loading, failure, empty and list layouts from the conversation state.
 */
package app.articlecomments.conversation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jaltevio.articlecomments.ui.ArticleCommentsSharedViewModel
import app.comment.UiComment
import app.comments.CommentsUiEvent
import app.comments.localBackdrop
import app.commentstate.AdsState
import app.commentstate.CommentAction
import app.commentstate.CommentsEffect
import app.commentstate.ConversationState
import com.solrodor.news.R.string as ArticleCommentStrings
import articlecomments.ui.components.ArticleCommentsScreenEvents
import articlecomments.ui.components.CommentsContentLoading
import articlecomments.ui.components.CommentsContentLoadingFailure
import articlecomments.ui.components.ConversationClosedBox
import articlecomments.ui.components.EmptyConversationCard
import articlecomments.ui.components.SingleEventEffect
import articlecomments.ui.components.articleCommentsList
import articlecomments.ui.components.ArticleHeadlineBox
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

@Composable
fun ArticleCommentsScreen(
    modifier: Modifier = Modifier,
    sharedViewModel: ArticleCommentsSharedViewModel,
    viewModel: ArticleCommentsViewModel,
    onExpandThreadClick: (UiComment) -> Unit,
    action: (CommentsUiEvent) -> Unit
) {
    // These three flows are collected only while the lifecycle is at least STARTED, and each new
    // value recomposes the screen.
    val uiState by sharedViewModel.uiState.collectAsStateWithLifecycle()
    val conversationState by viewModel.state.collectAsStateWithLifecycle()
    val comments by viewModel.items.collectAsStateWithLifecycle()
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    val snackbarHostState = localBackdrop.current
    // Resolved during composition so the coroutine lambdas below can show it without a composable
    // context.
    val errorNoConnection = stringResource(ArticleCommentStrings.error_no_connection)

    // Runs on every recomposition, so the event is sent again each time; the bar shows only for an
    // active conversation that has loaded or has no load error, e.g. active, not loaded, no error
    // gives visible.
    action(
        CommentsUiEvent.UpdatePostBarState(
            isPostBarVisible = with(conversationState) {
                isActive && (isLoaded || loadError == null)
            }
        )
    )

    // Keyed on Unit, so it runs once while the screen stays composed; the mark-as-read call comes
    // first because collect never returns.
    LaunchedEffect(Unit) {
        sharedViewModel.contentUuid?.let { contentId ->
            viewModel.markCommentNotificationAsRead(contentId)
        }

        // distinctUntilChanged makes this fire only when the list crosses between the first item
        // and any later one, not on every scroll step.
        snapshotFlow { listState.firstVisibleItemIndex > 0 }
            .distinctUntilChanged()
            .collect { scrolledFarEnough ->
                action(
                    CommentsUiEvent.UpdateScrollFabState(scrolledFarEnough)
                )
            }
    }

    SingleEventEffect(sharedViewModel.effects) { event ->
        when (event) {
            is CommentsEffect.PostComment -> event.replayTo?.let {
                // With replayTo set the message goes as a reply to that comment, otherwise as a
                // new top-level comment.
                viewModel.postReply(event.message, it)
            } ?: viewModel.postComment(event.message)

            is CommentsEffect.ScrollTo -> {
                // scrollToItem suspends, so it is launched in the composition's scope.
                scope.launch { listState.scrollToItem(event.position) }
            }

            is CommentsEffect.ScrollToContent -> {
                scope.launch {
                    // A missing id gives -1 and the first comment gives 0; neither passes takeIf,
                    // so the list only scrolls for positions above 0.
                    conversationState.comments.indexOfFirst {
                        it.commentUuid == event.contentUuid
                    }
                        .takeIf { position -> position > 0 }
                        ?.let { rawIndex ->
                            // Offset for the ad slots placed between comments
                            val adjusted = if (uiState.adsState.showAds) {
                                // One list item comes before the comments, plus one ad per five,
                                // capped at 50; rawIndex 9 gives 10 + 2 = 12, and rawIndex 300
                                // gives 301 + 50 = 351.
                                rawIndex + 1 + ((rawIndex + 1) / 5).coerceAtMost(50)
                            } else {
                                // Without ads only the single leading item is added.
                                rawIndex + 1
                            }
                            listState.scrollToItem(adjusted)
                        }
                }
            }

            CommentsEffect.ShowConnectionError -> {
                // showSnackbar suspends until the snackbar is dismissed, hence the launch.
                scope.launch { snackbarHostState.showSnackbar(errorNoConnection) }
            }
        }
    }

    // The conversation layout and the comment-events composable are stacked in the same Box.
    Box(modifier = modifier) {
        // Reply and OpenThread actions leave this screen through the callbacks; every other action
        // goes to the view model, and the list's load-more hook is wired to loadMore.
        ConversationContent(
            state = conversationState,
            adsState = uiState.adsState,
            isNotificationsEnabled = viewModel.isNotificationsEnabled(),
            onRefresh = viewModel::reloadConversation,
            onDismiss = viewModel::loadMore,
            onAdsClick = viewModel::requestSubscription,
            onAction = { commentAction ->
                when (commentAction) {
                    is CommentAction.Reply -> action(CommentsUiEvent.ReplayToCommentClick(commentAction.uiComment))
                    is CommentAction.OpenThread -> onExpandThreadClick(commentAction.uiComment)
                    else -> viewModel.handleAction(commentAction)
                }
            },
            listState = listState
        )
        // Actions needing authentication while offline only show the snackbar; launch returns a
        // Job, so the elvis branch runs just for actions that pass through.
        ArticleCommentsScreenEvents(
            modifier = modifier,
            events = comments,
            action = { commentAction ->
                commentAction.takeIf { it.requiresAuthentication && !sharedViewModel.isOnline }
                    ?.let { scope.launch { snackbarHostState.showSnackbar(errorNoConnection) } }
                    ?: viewModel.handleAction(commentAction)
            }
        )
    }
}

/**
 * Chooses one layout by checking the state in order, first match winning: refreshing before any
 * load shows a spinner, a failed first load shows a retry, an empty conversation shows a
 * placeholder card, and anything else shows the lazy comment list.
 */
@Composable
fun ConversationContent(
    modifier: Modifier = Modifier,
    state: ConversationState,
    adsState: AdsState = AdsState(),
    isNotificationsEnabled: Boolean,
    onRefresh: () -> Unit = {},
    onDismiss: () -> Unit = {},
    onAdsClick: () -> Unit = {},
    onAction: (CommentAction) -> Unit = {},
    listState: LazyListState = rememberLazyListState()
) {
    Column(modifier = modifier) {
        when {
            // Checked before the failure case, so a refresh that is still running with an old
            // loadError shows the spinner rather than the error.
            state.isRefreshing && !state.isLoaded -> {
                ArticleHeadlineBox(
                    modifier = Modifier.fillMaxWidth(),
                    style = state.articleStyle,
                    text = state.articleHeadline
                )
                CommentsContentLoading()
            }

            // Failures after a successful load fall through to the list, keeping loaded comments
            // on screen.
            !state.isLoaded && state.loadError != null -> {
                ArticleHeadlineBox(
                    modifier = Modifier.fillMaxWidth(),
                    style = state.articleStyle,
                    text = state.articleHeadline
                )
                CommentsContentLoadingFailure(
                    onRefresh,
                    ArticleCommentStrings.error_loading_comments
                )
            }

            state.isEmpty() -> {
                // No lazy list exists here, so this column scrolls on its own to fit the headline,
                // closed notice and card.
                Column(
                    modifier = Modifier.verticalScroll(
                        rememberScrollState()
                    )
                ) {
                    ArticleHeadlineBox(
                        modifier = Modifier.fillMaxWidth(),
                        style = state.articleStyle,
                        text = state.articleHeadline
                    )
                    // The closed notice appears only for an inactive conversation.
                    if(!state.isActive) {
                        ConversationClosedBox(
                            modifier = Modifier.fillMaxWidth(),
                        )
                    }
                    EmptyConversationCard(
                        audience = state.flavorTheme
                    )
                }
            }

            else -> {
                // Reply ability follows the notifications flag, and the onDismiss callback is
                // passed on as the list's load-more handler.
                articleCommentsList(
                    articleHeadline = state.articleHeadline,
                    articleStyle = state.articleStyle,
                    conversationState = state,
                    adsState = adsState,
                    listState = listState,
                    canReply = isNotificationsEnabled,
                    onCommentAction = onAction,
                    onRefresh = onRefresh,
                    onLoadMore = onDismiss,
                    onRemoveAdsClick = onAdsClick
                )
            }
        }
    }
}
