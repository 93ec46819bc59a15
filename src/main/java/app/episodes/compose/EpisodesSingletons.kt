/*
 * Holds reusable composable lambdas for list rows (loading, error, spacer) and two previews that
 * render episodesList in the loading and failed states. Because they are vals in an object, each
 * read returns the same lambda instance rather than a new one per composition.
 */
package app.episodes.compose

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.designsystem.components.ErrorAttrs
import app.designsystem.components.ErrorView as ErrorContent
import app.designsystem.components.LoadingView
import app.designsystem.components.VerticalSpacer
import app.features.Audience
import app.resources.StringRes
import theme.AppTheme

object EpisodesSingletons {

    /**
     * Pads only vertically, so the spinner spans the full row width, unlike the error row, which
     * pads every side.
     */
    val loadingItemContent: @Composable LazyItemScope.() -> Unit = {
        LoadingView(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = AppTheme.sizes.itemSpacing)
        )
    }

    /**
     * Hides the retry button and shows the episodes-load error text, so this row offers no retry
     * from inside the list.
     */
    val errorItemContent: @Composable LazyItemScope.() -> Unit = {
        ErrorContent(
            modifier = Modifier
                .fillMaxWidth()
                .padding(AppTheme.sizes.itemSpacing),
            attrs = ErrorAttrs.default().copy(
                showRetryButton = false,
                errorMessage = stringResource(StringRes.error_podcast_load_episodes)
            )
        )
    }

    val dividerItemContent: @Composable LazyItemScope.() -> Unit = {
        VerticalSpacer(verticalSpacing = AppTheme.sizes.itemSpacing)
    }

    /**
     * Both previews use Audience.NATIONAL; only the state class passed to episodesList differs.
     */
    val nationalThemePreview: @Composable () -> Unit = {
        episodesList(
            EpisodesScreenState.Loading(Audience.NATIONAL)
        )
    }

    val loadFailThemePreview: @Composable () -> Unit = {
        episodesList(
            EpisodesScreenState.LoadingFail(Audience.NATIONAL)
        )
    }
}
