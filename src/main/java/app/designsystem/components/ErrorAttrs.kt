package app.designsystem.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.resources.R

/**
 * The attributes for the error UI. This supports a short form description of the error and a
 * retry button.
 *
 * @param showRetryButton Should the retry button be shown
 * @param errorMessage A short form description of the unknown error
 * @param retryMessage The text for the retry button
 */
data class ErrorAttrs(
    val showRetryButton: Boolean,
    val errorMessage: String,
    val retryMessage: String,
) {
    /**
     * These defaults read string resources, so they can only be built inside a composition, and
     * the texts follow the current locale.
     */
    companion object {
        @Composable
        fun defaults() = ErrorAttrs(
            showRetryButton = true,
            errorMessage = stringResource(R.string.error_podcast_unknown_description_text),
            retryMessage = stringResource(R.string.button_connection_retry),
        )
    }
}
