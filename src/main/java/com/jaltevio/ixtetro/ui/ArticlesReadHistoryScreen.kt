/*
 * Shows the user's article reading history on a full-screen scaffold with a top bar whose action
 * opens a confirmation dialog for clearing that history. The screen reads its state from the view
 * model's uiState flow, collected with lifecycle awareness, and passes it to a content composable.
 * That composable chooses one of four views: loading, failure, empty, or the article list.
 * Selecting an article forwards only its id to the caller. Confirming the dialog asks the view
 * model to clear the history, and the new state arrives through the same flow.
 */
package com.jaltevio.ixtetro.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.designsystem.components.JalteVioFilledTopAppBar
import app.designsystem.components.filledTopAppBarActionButton
import theme.JalteVioTheme
import ln.R
import ixtetro.compose.ArticlesReadHistoryList
import ixtetro.compose.ClearReadingHistoryDialog
import ixtetro.compose.EmptyArticlesReadHistory

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ArticlesReadHistoryScreen(
    viewModel: ArticlesReadHistoryViewModel = hiltViewModel(),
    onBackClick: () -> Unit = {},
    onArticleSelected: (String) -> Unit = {},
) {
    // Keyed on Unit, so trackBack runs once when the screen enters composition and not again on
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.trackBack()
    }

    // Held with remember rather than rememberSaveable, so an open dialog closes again after a
    // configuration change recreates the screen.
    var isShowDialog: Boolean by remember { mutableStateOf(false) }

    JalteVioTheme {
        // isTraversalGroup keeps the top bar and content together as one group for accessibility
        // traversal.
        Scaffold(
            modifier =
                Modifier
                    .fillMaxSize()
                    .semantics { isTraversalGroup = true },
            topBar = {
                JalteVioFilledTopAppBar(
                    title = stringResource(R.string.articles_reading_history),
                    actions = {
                        filledTopAppBarActionButton(
                            text = stringResource(R.string.articles_reading_history_clear),
                            icon = app.resources.R.drawable.ic_recycle_bin,
                            onClick = { isShowDialog = true },
                        )
                    },
                    onBackNavigationClick = onBackClick,
                )
            },
            containerColor = JalteVioTheme.colors.background.primary,
        ) { padding ->
            ArticlesReadHistoryScreenContent(
                modifier = Modifier.padding(padding),
                uiState = viewModel.uiState.collectAsStateWithLifecycle().value,
                onArticleSelected = onArticleSelected,
            )

            // The dialog sits inside the scaffold content, so it is only shown after the top-bar
            // action sets the flag.
            if (isShowDialog) {
                // In onConfirm the clear request is sent before the dialog is hidden, and both
                // dismiss paths reset the flag.
                ClearReadingHistoryDialog(
                    onDismiss = { isShowDialog = false },
                    onConfirm = {
                        viewModel.clearReadingHistory()
                        isShowDialog = false
                    },
                )
            }
        }
    }
}

@Composable
fun ArticlesReadHistoryScreenContent(
    modifier: Modifier = Modifier,
    uiState: ArticleReadingHistoryState,
    onArticleSelected: (String) -> Unit = {},
) {
    // Branch order sets priority: a state that is both loading and failed shows the loading view,
    // and the empty view appears only when neither flag is set.
    when {
        uiState.isLoading -> {
            FullscreenCenteredBox(modifier, ComposableSingletons.progressLambda)
        }

        uiState.isLoadingFailure -> {
            FullscreenCenteredBox(modifier, ComposableSingletons.errorLambda)
        }

        uiState.articlesMap.isEmpty() -> {
            EmptyArticlesReadHistory(modifier)
        }

        else -> {
            // Clicks pass only the item's articleId to the caller.
            ArticlesReadHistoryList(
                modifier = modifier,
                articlesMap = uiState.articlesMap,
                onArticleClick = { onArticleSelected(it.articleId) },
            )
        }
    }
}

@Composable
fun FullscreenCenteredBox(
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit,
) {
    // The caller's modifier comes before fillMaxSize, so scaffold padding is applied before the
    // box fills the remaining space.
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        content()
    }
}
