/*
 * Builds the comment-history screen: a scaffold whose top bar, snackbar host and scroll-to-top
 * button wrap the list drawn by ArticleCommentsHistoryContent. The view model is shared
 * throughout: its uiState flow supplies the title and current sort type, and its dispatch receives
 * the screen-viewed event and sort choices. One LazyListState goes to both the content and the
 * visibility helper, so the button follows the list's own scroll position and scrolls that same
 * list.
 */
package articlecomments.commentshistory

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.compose.rememberNavController
import app.comment.ViewMode
import app.commentstate.ListAction
import app.designsystem.components.dropDownTopAppBarButton
import app.designsystem.components.filledTopAppBar
import app.designsystem.components.floatingActionButton
import articlecomments.ui.components.getScrollTopFabVisibility
import com.solrodor.news.R.drawable as ArticleCommentDrawables
import kotlinx.coroutines.launch
import com.solrodor.news.R.string as ArticleCommentStrings
import theme.AppTheme

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ArticleCommentsHistoryScreen(
    onBack: () -> Unit = {},
    viewModel: ArticleCommentsHistoryViewModel = hiltViewModel(),
    onTextClick: (String) -> Unit = {}
) {
    // The Unit key makes this run once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { viewModel.dispatch(ListAction.TrackScreenViewed) }
    AppTheme {
        val navController = rememberNavController()
        val uiState by viewModel.uiState.collectAsStateWithLifecycle()
        val snackbarHostState = remember { SnackbarHostState() }
        val scrollState = rememberLazyListState()

        // Kept across recompositions; written only by the callback passed to
        // getScrollTopFabVisibility and read by the floating button slot.
        var isScrollTopVisible by remember { mutableStateOf(false) }
        val scope = rememberCoroutineScope()

        // A nullable flag falls to the else branch when null as well as true; for false the title
        // is the display name, a space, then the comments_history text.
        val title =
            if (uiState.userNicknameRequired == false) {
                "${uiState.userDisplayName} ${stringResource(ArticleCommentStrings.comments_history)}"
            } else {
                stringResource(ArticleCommentStrings.my_comments)
            }

        getScrollTopFabVisibility(scrollState) { isScrollTopVisible = it }

        Scaffold(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .semantics { isTraversalGroup = true },
            topBar = {
                filledTopAppBar(
                    title = title,
                    actions = { CommentsHistoryTopBarActions(uiState.sortType, viewModel::dispatch) },
                    onNavigationClick = {
                        if (!navController.navigateUp()) {
                            // onBack runs only when the local nav controller has nothing of its
                            // own to pop.
                            onBack()
                        }
                    },
                )
            },
            snackbarHost = {
                SnackbarHost(
                    hostState = snackbarHostState,
                    snackbar = { snackbarData -> Snackbar(snackbarData) },
                )
            },
            floatingActionButton = {
                if (isScrollTopVisible) {
                    floatingActionButton(
                        icon = ArticleCommentDrawables.ic_scroll_up,
                        iconContentDescription = "Scroll up to the first visible item",
                    ) {
                        // The click handler cannot suspend, so the animated scroll runs in the
                        // composition-bound scope and is cancelled if the screen leaves.
                        scope.launch { scrollState.animateScrollToItem(0) }
                    }
                }
            },
            containerColor = AppTheme.colors.background.primary,
        ) { innerPadding ->
            ArticleCommentsHistoryContent(
                Modifier.padding(innerPadding).fillMaxWidth(),
                viewModel,
                onTextClick,
                scrollState,
            )
        }
    }
}

/**
 * The current sort value is typed as ViewMode; picking an entry is wrapped as SelectSortType and
 * sent through the given dispatch function.
 */
@Composable
private fun CommentsHistoryTopBarActions(
    viewMode: ViewMode,
    onListAction: (ListAction) -> Unit
) {
    // Items and their label map both come from ViewMode.entries, so every entry has a label; the
    // button itself shows the shorter label of the selected one.
    dropDownTopAppBarButton(
        buttonLabel = stringResource(viewMode.shortLabelRes),
        selected = viewMode,
        items = ViewMode.entries,
        itemLabel = ViewMode.entries.associateWith { it.labelRes },
        onSelect = { onListAction(ListAction.SelectSortType(it)) }
    )
}
