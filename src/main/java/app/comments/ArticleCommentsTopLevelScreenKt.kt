/*
 * Hosts the article comments screen by collecting the view model's UI state, wrapping an inner
 * navigation host in a Material scaffold and sending user input to the view model as
 * CommentsAction dispatches. Remembered local state links the parts: events from the nav host show
 * or hide the post bar and the scroll-up button and set the comment being replied to, and the post
 * bar reads that comment along with a shared focus requester. The top bar title follows the inner
 * back stack through screenTitleRes, and the top bar actions come from
 * articleCommentsTopBarActions. An attempt to post while offline is stopped before dispatch and
 * reported in a snackbar whose host state is also provided to descendants.
 */
package app.comments

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import articlecomments.ui.components.PostCommentBottomBar
import app.designsystem.components.HorizontalSpacer
import app.designsystem.components.dropDownTopAppBarButton
import app.designsystem.components.filledTopAppBar
import app.designsystem.components.floatingActionButton
import app.designsystem.components.outlinedTopAppBarActionButton
import app.comment.SortOrder
import app.comment.UiComment
import com.solrodor.news.R.drawable as ArticleCommentDrawables
import com.solrodor.news.R.string as ArticleCommentStrings
import app.commentstate.CommentsAction
import app.commentstate.CommentsUiState
import app.commentstate.LoginState
import com.jaltevio.articlecomments.ui.ArticleCommentsSharedViewModel as ArticleCommentsViewModel
import com.jaltevio.articlecomments.ui.ArticleCommentsUiEvent
import theme.AppTheme
import theme.AppTheme as AppThemeTokens
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Entry composable for the screen; onBack is called only when the back button is pressed and the
 * inner navigation has no entry left to pop.
 */
@OptIn(ExperimentalComposeUiApi::class, ExperimentalMaterial3Api::class)
@Composable
public fun articleCommentsTopLevelScreen(viewModel: ArticleCommentsViewModel = hiltViewModel(), onBack: () -> Unit = {}) {
  // Keyed on Unit, so the tracking action is dispatched once each time the screen enters
  // composition and is not repeated on recomposition.
  LaunchedEffect(key1 = Unit) {
    viewModel.dispatch(action = CommentsAction.TrackCommentsOpened)
  }
  val coroutine: CoroutineScope = rememberCoroutineScope()
  // Collection stops while the lifecycle is below STARTED, so the screen shows the latest state
  // again once it becomes visible.
  val viewState: CommentsUiState by viewModel.uiState.collectAsStateWithLifecycle()
  val navController: NavHostController = rememberNavController()
  val focusRequester: FocusRequester = remember { FocusRequester() }
  // Holds the comment being replied to; null means a plain comment, and it is cleared when the
  // post bar loses focus or its visibility changes.
  val sortState: MutableState<UiComment?> = remember { mutableStateOf(value = null) }
  val panelOpen: MutableState<Boolean> = remember { mutableStateOf(value = false) }
  val searchVisible: MutableState<Boolean> = remember { mutableStateOf(value = false) }
  AppTheme {
    val snackbarHostState: SnackbarHostState = remember { SnackbarHostState() }
    // Resolved during composition because stringResource can't be called from the click callback
    // that shows the snackbar.
    val noConnectionMessage: String = stringResource(id = ArticleCommentStrings.error_no_connection)
    // Descendants read the same snackbar host through localBackdrop, so their messages appear in
    // this scaffold's SnackbarHost.
    CompositionLocalProvider(
        localBackdrop provides snackbarHostState,
    ) {
      // Content insets cover only the keyboard; the post bar and the button each add their own
      // navigation bar padding.
      Scaffold(
          modifier = Modifier.fillMaxWidth().testTag(tag = "articleCommentsFragment").semantics {
          testTagsAsResourceId = true
      },
          topBar = {
            val title: String = stringResource(id = screenTitleRes(navController = navController).value)
            filledTopAppBar(
                title = title,
                actions = {
                  articleCommentsTopBarActions(
                      sortOrder = viewState.sortType,
                      onAction = { action -> viewModel.dispatch(action = action) },
                  )
                },
                onNavigationClick = {
                  // Leaves the screen only when the inner back stack can't be popped any further
                  if (navController.previousBackStackEntry == null || !navController.popBackStack()) {
                    onBack()
                  }
                },
            )
          },
          bottomBar = {
            if (panelOpen.value) {
              // Composed only while panelOpen is true; its replyTo and focus requester are the
              // same state objects the nav host events write to.
              PostCommentBottomBar(
                  modifier = Modifier.navigationBarsPadding().imePadding(),
                  onPostClick = { text: String, replyTo: UiComment? ->
                    if (!viewModel.isOnline) {
                      // showSnackbar suspends until the message is dismissed, so it runs in the
                      // composition-bound scope rather than blocking the click handler.
                      coroutine.launch {
                        snackbarHostState.showSnackbar(
                            message = noConnectionMessage,
                            duration = SnackbarDuration.Short,
                        )
                      }
                    } else {
                      // Posting goes to the view model only after the isOnline check passes; the
                      // current reply target, or null, is passed as replayTo.
                      viewModel.dispatch(
                          action = CommentsAction.PostComment(message = text, replayTo = replyTo),
                      )
                    }
                  },
                  isLoggedOut = !viewState.isLoggedIn,
                  onUserInteraction = {
                    // a signed-in reader without a display name is asked for one first
                    coroutine.launch {
                      // viewState is read when the callback runs, so the event matches the login
                      // state at the time of the interaction.
                      viewModel.uiEventHandle.emitUiEvent(
                          if (viewState.userState == LoginState.LoggedInDisplayNameRequired) ArticleCommentsUiEvent.RequestDisplaynameUpdate
                          else ArticleCommentsUiEvent.RequestAuthentication
                      )
                    }
                  },
                  replyTo = sortState.value,
                  focusRequester = focusRequester,
                  onFocusLoss = { sortState.value = null },
              )
            }
          },
          snackbarHost = {
            SnackbarHost(
                hostState = snackbarHostState,
                snackbar = { data -> Snackbar(snackbarData = data) },
            )
          },
          floatingActionButton = {
            if (searchVisible.value) {
              // Keeps the button clear of the navigation bar on the end side
              val endPadding = WindowInsets.navigationBars.asPaddingValues()
                  .calculateEndPadding(LocalLayoutDirection.current)
              // Dispatching position 0 asks the view model to scroll the list back to its first
              // item.
              floatingActionButton(
                  modifier = Modifier.padding(end = endPadding),
                  icon = ArticleCommentDrawables.ic_scroll_up,
                  iconContentDescription = "Scroll up to the first visible item",
                  onClick = {
                    viewModel.dispatch(action = CommentsAction.ScrollToPosition(position = 0))
                  },
              )
            }
          },
          containerColor = AppThemeTokens.colors.background.primary,
          contentWindowInsets = WindowInsets.ime,
      ) { paddings: PaddingValues ->
        val contentModifier: Modifier = Modifier.padding(paddings)
        // Until isShowingArticle() is true, a placeholder is shown whose loading flag is the
        // negation of isInitialized.
        if (viewState.isShowingArticle()) {
          ArticleCommentsNavHost(
              modifier = contentModifier,
              navController = navController,
              viewModel = viewModel,
              action = { action: CommentsUiEvent ->
                when (action) {
                  is CommentsUiEvent.UpdatePostBarState -> if (panelOpen.value != action.isPostBarVisible) {
                    // Changed only when visibility actually flips; the reply target is dropped
                    // each time so a reopened bar starts without one.
                    panelOpen.value = action.isPostBarVisible
                    sortState.value = null
                  }
                  is CommentsUiEvent.UpdateScrollFabState -> {
                    // Toggles the scroll-up button drawn in the floatingActionButton slot.
                    searchVisible.value = action.isScrollFabVisible
                  }
                  is CommentsUiEvent.ReplayToCommentClick -> {
                    // The reply target is set before focus is requested, so the post bar already
                    // shows it when it gets focus.
                    sortState.value = action.uiComment
                    focusRequester.requestFocus()
                  }
                }
              },
          )
        } else {
          // Shows loading or the error from errorState; the retry callback does nothing.
          ArticleCommentsInitializingContent(
              modifier = contentModifier,
              isLoading = !viewState.isInitialized,
              articleState = viewState.errorState,
              onRetry = {},
          )
        }
      }
    }
  }
}

// Follows the inner navigation and picks the title for the current route
@Composable
private fun screenTitleRes(navController: NavHostController): State<Int> {
  // Starts on the general comments title until the first back stack entry arrives.
  val titleRes: MutableState<Int> = remember { mutableStateOf(value = ArticleCommentStrings.comments) }
  // Collection runs for as long as this composable stays in composition and is cancelled with the
  // effect scope.
  LaunchedEffect(key1 = Unit) {
    navController.currentBackStackEntryFlow
        .distinctUntilChanged()
        .onEach { entry ->
          entry.destination.route?.let { route ->
            titleRes.value = when (route) {
              "comments_history_route?user_uuid={user_uuid}" -> ArticleCommentStrings.comments_history
              "comments_route" -> ArticleCommentStrings.comments
              "comments_thread_route?thread_id={thread_id}" -> ArticleCommentStrings.thread
              else -> ArticleCommentStrings.thread
            }
          }
        }
        .launchIn(scope = this)
  }
  // Returned as State so the top bar reading .value recomposes whenever the route changes the
  // title.
  return titleRes
}

/**
 * Draws the rules button and the sort dropdown and turns their clicks into CommentsAction values
 * for the caller.
 */
@Composable
private fun articleCommentsTopBarActions(sortOrder: SortOrder?, onAction: (CommentsAction) -> Unit):
    Unit {
  val rulesLabel: String = stringResource(id = ArticleCommentStrings.rules)
  // A click only dispatches OpenRules; what happens next is up to the view model.
  outlinedTopAppBarActionButton(label = rulesLabel, onClick = {
    onAction(CommentsAction.OpenRules)
  })
  HorizontalSpacer(width = AppThemeTokens.dimens.spacing)
  val sortLabel: String = stringResource(id = ArticleCommentStrings.sort)
  // Every SortOrder entry is offered with its own labelRes; a null selection is ignored, so only a
  // real choice dispatches SelectSortType, and the current sortOrder is shown as selected.
  dropDownTopAppBarButton<SortOrder?>(
      buttonLabel = sortLabel,
      selected = sortOrder,
      items = SortOrder.entries,
      onSelect = { type: SortOrder? ->
        type?.let { onAction(CommentsAction.SelectSortType(type = it)) }
      },
      itemLabel = SortOrder.entries.associate { it as SortOrder? to it.labelRes },
  )
}
