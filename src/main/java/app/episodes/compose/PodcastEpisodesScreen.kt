/*
 * Renders a podcast's episode screen as one lazy list. The stateful entry point collects UI state
 * from a Hilt-provided view model and passes it to a stateless list composable. That list always
 * begins with a header item and a title item. It then adds one of three bodies, chosen by the
 * state variant: one card per episode followed by a divider, a progress indicator, or an error
 * text. A tap on a card passes that episode's id up through onSelect, and test tags on the list,
 * header, title and each card let UI tests locate them.
 */
package app.episodes.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import podcast.ui.components.ExplicitLabel
import podcast.ui.components.InnerColumnDecorationParams
import podcast.ui.components.PodcastHeader
import podcast.ui.components.PodcastsListTitleItem
import podcast.ui.components.PrimaryColoredColumn
import podcast.ui.components.rememberInnerColumnDecorationParams
import app.designsystem.components.VerticalSpacer
import app.features.Audience
import podcast.EpisodeModel
import podcast.PodcastModel
import podcast.PodcastStatus
import resources.R
import theme.AppTheme

@Composable
fun PodcastEpisodes(
    viewModel: PodcastEpisodesViewModel = hiltViewModel(),
    onSelect: (String) -> Unit = {},
) {
    // Collection pauses while the lifecycle is below STARTED, and the delegate always reads the
    // latest emitted state.
    val uiState by viewModel.uiStateFlow.collectAsStateWithLifecycle()
    PodcastEpisodesList(
        uiState = uiState,
        onSelect = { episodeId -> onSelect(episodeId) },
    )
}

@Composable
fun PodcastEpisodesList(
    uiState: EpisodesScreenState,
    onSelect: (String) -> Unit = {},
) {
    PrimaryColoredColumn {
        val innerColumnDecorationParams = rememberInnerColumnDecorationParams()

        // Shared by every episode card: the horizontal inset comes from the decoration params so
        // cards line up with the title item, and the vertical padding separates neighbouring
        // cards.
        val episodesListHorizontalModifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = innerColumnDecorationParams.horizontalInsets,
                vertical = AppTheme.sizes.listItemVerticalPadding,
            )

        // Only the PodcastWithEpisodes variant carries podcast data. For Loading and LoadingFail,
        // podcast is null and the header falls back to placeholder values.
        val podcastData = (uiState as? EpisodesScreenState.PodcastWithEpisodes)?.data
        val podcast = podcastData?.podcast

        // Padding comes before background, so the list colour fills only the area inside the
        // content padding.
        LazyColumn(modifier = Modifier
            .testTag("podcastEpisodesList")
            .fillMaxSize()
            .padding(horizontal = innerColumnDecorationParams.contentPadding)
            .background(color = AppTheme.colors.list.background)
        ) {
            // Header items are added before the state check, so they appear in every state. The
            // theme is read from the state's base type, whichever variant it is.
            addHeaderListItems(podcast, uiState.theme, innerColumnDecorationParams)

            // Exactly one branch adds the body items below the two header items.
            when (uiState) {
                is EpisodesScreenState.PodcastWithEpisodes -> {
                    showEpisodeItems(
                        modifier = episodesListHorizontalModifier,
                        episodes = uiState.data.episodes,
                        onSelect = onSelect,
                    )
                }

                is EpisodesScreenState.Loading -> {
                    item { CircularProgressIndicator() }
                }

                is EpisodesScreenState.LoadingFail -> {
                    item { Text(text = stringResource(R.string.label_error)) }
                }
            }
        }
    }
}

@Composable
fun PodcastEpisodeListItem(
    modifier: Modifier = Modifier,
    episodeData: EpisodeModel,
    onClick: () -> Unit = {},
) {
    // The whole card is the click target. Its test tag is built from the episode id, so an id of
    // "42" gives "episode:42".
    Card(
        onClick = onClick,
        modifier = modifier.semantics { testTag = "episode:${episodeData.id}" },
        shape = RoundedCornerShape(AppTheme.sizes.cardCornerRadius),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(color = AppTheme.colors.card.background)
                .padding(all = AppTheme.sizes.cardPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {

            // Row 1
            // date text
            Text(
                text = episodeData.publishDateText,
                color = AppTheme.colors.card.bodyText,
                style = AppTheme.typography.episodeDate,
            )
            VerticalSpacer(height = AppTheme.sizes.itemSpacing)

            // Row 2
            Text(
                text = episodeData.title,
                style = AppTheme.typography.episodeTitle,
                color = AppTheme.colors.card.titleText,
            )
            VerticalSpacer(height = AppTheme.sizes.itemSpacing)

            // Row 3
            // subtitle

            Text(
                text = episodeData.subTitle,
                color = AppTheme.colors.card.bodyText,
                style = AppTheme.typography.episodeSubtitle,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )


            VerticalSpacer(height = AppTheme.sizes.itemSpacing)

            // Row 4
            // duration time text
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = episodeData.formattedDuration,
                    color = AppTheme.colors.card.detailText,
                    style = AppTheme.typography.episodeDuration,
                    fontWeight = FontWeight.Bold,
                )

                // The label appears only for explicit episodes; otherwise the row holds just the
                // duration text.
                if (episodeData.isExplicit) {
                    ExplicitLabel(
                        text = stringResource(R.string.label_explicit)
                    )
                }
            }
        }
    }
}

/**
 * Each episode becomes one list item using the shared modifier, and its click reports that
 * episode's id. No key is passed to items, so items are identified by position. The closing
 * divider is added even when the episode list is empty.
 */
private fun LazyListScope.showEpisodeItems(
    modifier: Modifier,
    episodes: List<EpisodeModel>,
    onSelect: (String) -> Unit,
) {
    // show episode items.
    items(episodes) { episodeData ->
        PodcastEpisodeListItem(
            modifier = modifier,
            episodeData = episodeData,
            onClick = { onSelect(episodeData.id) },
        )
    }

    // finish off with divider item
    item { HorizontalDivider() }
}

/**
 * Adds exactly two items, the podcast header and the episodes title, and both tolerate a null
 * podcast.
 */
private fun LazyListScope.addHeaderListItems(
    podcast: PodcastModel?,
    audience: Audience,
    params: InnerColumnDecorationParams
) {
    // Podcast header content
    item {
        // With a null podcast, the image url is null, the label becomes a bullet placeholder, and
        // archived is false because null never equals PodcastStatus.Archived.
        PodcastHeader(
            modifier = Modifier.testTag("header"),
            imageUrl = podcast?.channelImageUrl,
            theme = audience,
            label = podcast?.channelName ?: " \u2022 ",
            archived = podcast?.status == PodcastStatus.Archived,
        )
    }

    // list-item and title
    item {
        // The corner radius and horizontal insets come from the same decoration params used for
        // the episode cards, so the title lines up with the cards below it.
        PodcastsListTitleItem(
            modifier = Modifier
                .testTag("listLabel")
                .padding(bottom = AppTheme.sizes.itemSpacing),
            title = stringResource(R.string.label_episodes),
            cornerRadius = params.cornerRadius,
            padding = params.horizontalInsets
        )
    }
}
