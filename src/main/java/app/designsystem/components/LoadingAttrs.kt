/*
 * Carries the loading message text; defaults() must run inside composition because it reads the
 * loading_articles_bottom_text string resource through stringResource.
 */
package app.designsystem.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import strings.R

data class LoadingAttrs(
    val loadingMessage: String

) {
    companion object {
        @Composable
        fun defaults(): LoadingAttrs {
            return LoadingAttrs(
                loadingMessage = stringResource(id = R.string.loading_articles_bottom_text)
            )
        }
    }
}
