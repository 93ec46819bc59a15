/*
 * Renders the podcasts screen as a lazy vertical grid of channel tiles under a full-width header.
 * PodcastsScreen collects the view model's state and hands it to PodcastsGrid. Depending on the
 * loading flags, PodcastsGrid shows one of three things below the header: an empty row while
 * loading, an error view whose retry calls the view model's refresh, or one PodcastGridItem per
 * podcast. Full-row cells go through singleLineGridItem, and a tile click only reports that
 * podcast's channel id to the caller. Each podcast's status decides whether its tile shows the
 * archived label or the new-episode highlight.
 */
package app.podcasts.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import android.graphics.drawable.ColorDrawable
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.offset
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.designsystem.components.ErrorView as ErrorContent
import app.designsystem.components.VerticalSpacer
import app.features.Audience
import com.jaltevio.podcast.R
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.integration.compose.placeholder
import podcast.PodcastModel
import podcast.PodcastStatus
import podcast.ui.components.PodcastsHeader
import podcast.ui.components.PodcastsListTitleItem
import podcast.ui.components.PrimaryColoredColumn
import podcast.ui.components.rememberInnerColumnDecorationParams
import theme.AppTheme

@Composable
fun ArchivedPodcastLabel(modifier: Modifier = Modifier) {
    // Padding is applied after the circular background, so the pill fill surrounds the text with
    // itemSpacing on every side.
    Text(
        text = stringResource(R.string.label_archived),
        modifier = modifier
            .background(
                color = AppTheme.colors.archivedLabel.background,
                shape = CircleShape,
            )
            .padding(AppTheme.sizes.itemSpacing),
        color = AppTheme.colors.archivedLabel.content,
        style = AppTheme.typography.archivedLabel,
    )
}

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun PodcastGridItem(
    modifier: Modifier = Modifier,
    podcast: PodcastModel,
    onClick: () -> Unit = {},
) {
    // The click target is the whole column (image, labels and title), and the test tag embeds the
    // channel id so each tile can be found on its own.
    Column(
        modifier = modifier
            .clickable(
                onClick = onClick,
            )
            .testTag("podcast:${podcast.channelId}"),
    ) {
        // heightIn plus aspectRatio(1f) gives a square image at least podcastImageHeight tall. The
        // theme colour is converted to an ARGB int because Glide's placeholder takes an Android
        // Drawable.
        GlideImage(
            model = podcast.channelImageUrl,
            contentDescription = "podcast channel",
            modifier = Modifier
                .heightIn(min = dimensionResource(R.dimen.podcastImageHeight))
                .aspectRatio(1f)
                .clip(RoundedCornerShape(AppTheme.sizes.imageCornerRadius)),
            loading = placeholder(ColorDrawable(AppTheme.colors.podcasts.placeholder.toArgb())),
        )
        VerticalSpacer(height = AppTheme.sizes.itemSpacing)
        // The label and its extra spacer appear only for Archived, so other tiles keep the plain
        // image-spacer-title layout.
        if (podcast.status == PodcastStatus.Archived) {
            ArchivedPodcastLabel()
            VerticalSpacer(height = AppTheme.sizes.labelSpacing)
        }
        Text(
            text = podcast.channelName,
            color = AppTheme.colors.podcasts.title,
            style = AppTheme.typography.itemTitle,
        )
        // The status is a single value, so a tile can show either the archived label or this
        // highlight, never both.
        if (podcast.status == PodcastStatus.NewEpisodeToday) {
            Text(
                text = stringResource(R.string.label_new_episode_today),
                color = AppTheme.colors.podcasts.highlight,
                style = AppTheme.typography.itemHighlight,
            )
        }
    }
}

/**
 * maxCurrentLineSpan is the number of cells left on the current line, so the item fills the rest
 * of that line. For example, with 3 columns and 4 preceding tiles, the item takes the 2 free cells
 * of the second row. As the first item, it takes the whole row.
 */
fun LazyGridScope.singleLineGridItem(content: @Composable () -> Unit) {
    item(span = { GridItemSpan(maxCurrentLineSpan) }) {
        content()
    }
}

/**
 * cornerRadius and horizontalInsets reach only the "shows" title row, not PodcastsHeader.
 */
@Composable
fun PodcastsGridHeader(
    modifier: Modifier = Modifier,
    title: String = "",
    subtitle: String = "",
    theme: Audience,
    cornerRadius: Dp = 0.dp,
    horizontalInsets: Dp = 8.dp,
) {
    Column(modifier = modifier.fillMaxWidth()) {
        PodcastsHeader(
            title = title,
            subtitle = subtitle,
            theme = theme,
        )
        PodcastsListTitleItem(
            title = stringResource(R.string.label_shows),
            cornerRadius = cornerRadius,
            padding = horizontalInsets,
        )
    }
}

@Composable
fun PodcastsGrid(
    modifier: Modifier = Modifier,
    uiState: PodcastsUiState,
    onPodcastClick: (channelId: String) -> Unit = {},
    onRetry: () -> Unit = {},
) {
    PrimaryColoredColumn(modifier = modifier.fillMaxSize()) {
        val params = rememberInnerColumnDecorationParams()
        val density = LocalDensity.current
        // remember has no keys, so the pixel value is computed on first composition and reused
        // from then on.
        val horizontalInsetsPx = remember { with(density) { params.horizontalInsets.roundToPx() } }
        // Widens the header past the grid's content padding on both sides
        val headerModifier = Modifier.layout { measurable, constraints ->
            val doubleInsets = horizontalInsetsPx * 2
            // offset adds doubleInsets to both the min and max bounds of width and height. With
            // 8px insets, a 300px max width becomes 316px. Compose centres a measurement larger
            // than the incoming constraints, so the extra 16px splits evenly, 8px past each side.
            val placeable = measurable.measure(constraints.offset(doubleInsets, doubleInsets))
            layout(placeable.width, placeable.height) {
                placeable.place(0, 0)
            }
        }
        // params.horizontalInsets serves as both the outer content padding and the gap between
        // cells, so edge gaps match the gaps between tiles.
        LazyVerticalGrid(
            columns = GridCells.Fixed(params.gridCells),
            modifier = modifier
                .testTag("podcastsGrid")
                .fillMaxSize()
                .padding(horizontal = params.contentPadding)
                .background(AppTheme.colors.podcasts.background),
            contentPadding = PaddingValues(horizontal = params.horizontalInsets),
            verticalArrangement = Arrangement.spacedBy(params.horizontalInsets),
            horizontalArrangement = Arrangement.spacedBy(params.horizontalInsets),
        ) {
            singleLineGridItem {
                PodcastsGridHeader(
                    modifier = headerModifier,
                    title = uiState.title,
                    subtitle = uiState.subtitle,
                    theme = uiState.theme,
                    cornerRadius = params.cornerRadius,
                    horizontalInsets = params.horizontalInsets,
                )
            }

            // Loading is checked before failure, so if both flags are set, the empty loading row
            // is shown.
            if (uiState.isLoading) {
                singleLineGridItem {
                    Box(modifier = Modifier.fillMaxWidth())
                }
            } else if (uiState.isLoadingFailed) {
                singleLineGridItem {
                    ErrorContent(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(vertical = AppTheme.sizes.errorPadding),
                        onRetry = onRetry,
                    )
                }
            } else {
                val podcasts = uiState.podcasts
                // Items are addressed by index into the captured list, and every item gets the
                // same null content type.
                items(podcasts.size, contentType = { null }) {
                    val podcast = podcasts[it]

                    // The lambda captures this tile's podcast, so each click reports its own
                    // channelId.
                    PodcastGridItem(podcast = podcast, onClick = { onPodcastClick(podcast.channelId) })
                }
                // This empty item shares a partly filled last row. When the last row is full, it
                // starts a zero-height row, which adds one vertical spacing gap below the grid.
                singleLineGridItem {
                }
            }
        }
    }
}

@Composable
fun PodcastsScreen(
    modifier: Modifier = Modifier,
    viewModel: PodcastsViewModel = hiltViewModel(),
    onPodcastClick: (channelId: String) -> Unit = {},
) {
    // Collection follows the lifecycle, so state updates are not collected while the screen is
    // below the STARTED state.
    val uiState by viewModel.state.collectAsStateWithLifecycle()

    PodcastsGrid(
        modifier = modifier,
        uiState = uiState,
        onPodcastClick = onPodcastClick,
        onRetry = { viewModel.onRefreshClicked() },
    )
}
