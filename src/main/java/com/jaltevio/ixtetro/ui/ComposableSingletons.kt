/*
 * Keeps shared composable lambdas as single instances: loading and error content drawn inside a
 * BoxScope, plus a preview. The error content takes its message from a string resource. The
 * preview renders the history screen with a non-loading state whose other fields are defaults.
 */
package com.jaltevio.ixtetro.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.designsystem.components.ErrorAttrs
import app.designsystem.components.ErrorView
import app.designsystem.components.LoadingView
import resources.R

object ComposableSingletons {
    val progressLambda: @Composable (BoxScope.() -> Unit) = {
        LoadingView()
    }
    /**
     * stringResource is resolved during composition, so the message follows the current
     * configuration.
     */
    val errorLambda: @Composable (BoxScope.() -> Unit) = {
        ErrorView(
            errorAttrs = ErrorAttrs.defaults().copy(
                errorMessage = stringResource(R.string.articles_reading_history_error_message)
            )
        )
    }
    val previewLambda: @Composable () -> Unit = {
        ArticlesReadHistoryScreenContent(
            uiState = ArticleReadingHistoryState(
                isLoading = false,
            ),
        )
    }
}
