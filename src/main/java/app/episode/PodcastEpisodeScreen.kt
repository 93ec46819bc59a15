/*
 * Shows one podcast episode as a vertically scrolling list with a header item followed by a single
 * body item chosen from the screen state: episode details on success, a loading wheel while
 * loading, or an error box when loading failed. PodcastEpisodeScreen collects the UI state,
 * playback state and online flag from the view model and hands them to the stateless body, so the
 * body composables can be driven with plain values. Tapping play goes back up through a callback,
 * which either asks the view model to play the episode or shows a no-connection snackbar when
 * offline.
 */
package app.episode

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withLink
import androidx.compose.ui.unit.Dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import kotlinx.coroutines.launch

import podcast.ui.components.ExplicitLabel
import podcast.ui.components.InnerColumnDecorationParams
import podcast.ui.components.PlayEpisodeButton
import podcast.ui.components.PlaybackState
import podcast.ui.components.PodcastHeader
import podcast.ui.components.PrimaryColoredColumn
import podcast.ui.components.TopRoundCornersBox
import podcast.ui.components.rememberInnerColumnDecorationParams

import app.features.Audience

import labels.StringKeys

import podcast.ui.compose.sharedState

import app.resources.StringRes

import podcast.EpisodeModel
import podcast.PodcastStatus

import theme.AppTheme

import app.designsystem.components.ErrorAttrs
import app.designsystem.components.ErrorView as ErrorContent
import app.designsystem.components.LoadingView

/**
 * Adds the list item for a failed load, using the same rounded-top container and insets as the
 * other body items so the states swap in place.
 */
private fun LazyListScope.addLoadErrorListItem(
    modifier: Modifier,
    decorationParams: InnerColumnDecorationParams,
) {
    item {
        TopRoundCornersBox(
            modifier = modifier,
            cornerRadius = decorationParams.cornerRadius,
            padding = decorationParams.horizontalInsets,
        ) {
            // Retry is turned off and the message is fixed, so this item offers the user no
            // action.
            ErrorContent(
                modifier = modifier.padding(
                    vertical = AppTheme.sizes.verticalPadding,
                ),
                errorAttrs =
                    ErrorAttrs
                        .defaults()
                        .copy(
                            showRetryButton = false,
                            errorMessage =
                                stringResource(
                                    StringRes.error_podcast_load_podcast,
                                ),
                        ),
            )
        }
    }
}

/**
 * Adds the list item shown while the episode is still loading, sharing the same container and
 * padding as the error and success items.
 */
private fun LazyListScope.addLoadingWheelListItem(
    modifier: Modifier,
    decorationParams: InnerColumnDecorationParams,
) {
    item {
        TopRoundCornersBox(
            modifier = modifier,
            cornerRadius = decorationParams.cornerRadius,
            padding = decorationParams.horizontalInsets,
        ) {
            LoadingView(
                modifier = modifier.padding(
                    vertical = AppTheme.sizes.verticalPadding,
                ),
            )
        }
    }
}
/**
 * Lays out title, description, play button, show notes card and the information block in one
 * centred column; the caller supplies playback state and the click action, so this composable
 * holds no state of its own.
 */
@Composable
fun EpisodeDetails(
    modifier: Modifier = Modifier,
    episode: EpisodeModel,
    playbackStatus: EpisodePlaybackState,
    onClick: () -> Unit = {},
) {
    Column(
        modifier =
            modifier
                .testTag("episodeDetailsTag"),
        verticalArrangement = Arrangement.spacedBy(AppTheme.sizes.contentSpacing),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = episode.title,
            style = AppTheme.typography.heading,
            textAlign = TextAlign.Center,
            color = AppTheme.colors.primary.text,
        )
        Text(
            text = episode.description,
            style = AppTheme.typography.body,
            textAlign = TextAlign.Center,
            color = AppTheme.colors.primary.secondaryText,
        )
        // Maps the raw integer state to a button state: 1 gives PLAYING, 2 gives LOADING, and any
        // other value, including 0 or negatives, falls back to PAUSED.
        PlayEpisodeButton(
            playbackState =
                when (playbackStatus.state) {
                    1 -> PlaybackState.PLAYING
                    2 -> PlaybackState.LOADING
                    else -> PlaybackState.PAUSED
                },
            onClick = onClick,
        )
        Card(
            shape = RoundedCornerShape(AppTheme.sizes.cardCornerRadius),
        ) {
            Box(
                modifier =
                    modifier
                        .background(AppTheme.colors.card.background)
                        .padding(AppTheme.sizes.innerPadding),
            ) {
                // The handler is read here in composition because the link listener runs later on
                // tap, outside composition, where the composition local cannot be read.
                val uriHandler = LocalUriHandler.current
                // The ad-choices address inside the notes is shown as a tappable link.
                val notesText = buildAnnotatedString {
                    val notes = episode.summary
                    // Without the marker the notes are appended unchanged and no link is added.
                    if (!notes.contains("megaphone.fm/adchoices")) {
                        append(notes)
                    } else {
                        // Only the first occurrence is found, so a marker that appears twice is
                        // linked once and the later copy stays plain text inside the trailing
                        // substring.
                        val start = notes.indexOf("megaphone.fm/adchoices")
                        val end = start + "megaphone.fm/adchoices".length
                        // Example: if the marker starts at index 5, characters 0 to 4 are plain,
                        // the marker's own span is the link, and everything from end onward is
                        // appended plain after it.
                        append(notes.substring(0, start))
                        // Supplying a listener replaces the default link handling, so the tap is
                        // routed through the URI handler captured above.
                        withLink(
                            LinkAnnotation.Url(
                                "https://megaphone.fm/adchoices",
                                TextLinkStyles(
                                    style = SpanStyle(
                                        color = AppTheme.colors.card.link,
                                        fontWeight = FontWeight.Bold,
                                    ),
                                ),
                                LinkInteractionListener {
                                    // The cast holds because this listener is attached only to a
                                    // Url annotation.
                                    uriHandler.openUri((it as LinkAnnotation.Url).url)
                                },
                            ),
                        ) {
                            append("megaphone.fm/adchoices")
                        }
                        // Appends the text after the marker; when the marker ends the notes this
                        // is an empty substring.
                        append(notes.substring(end, notes.length))
                    }
                }
                Text(
                    text = notesText,
                    style = AppTheme.typography.caption,
                    color = AppTheme.colors.card.text,
                )
            }
        }
        EpisodeInformation(
            modifier = Modifier.fillMaxWidth(),
            episode = episode,
        )
    }
}
/**
 * Shows an "information" heading followed by two labelled sections, publish date and length, each
 * indented by the inner padding.
 */
@Composable
fun EpisodeInformation(
    modifier: Modifier = Modifier,
    episode: EpisodeModel,
) {
    Column(
        modifier =
            modifier.padding(
                vertical = AppTheme.sizes.sectionPadding,
                horizontal = AppTheme.sizes.contentSpacing,
            ),
        verticalArrangement = Arrangement.spacedBy(AppTheme.sizes.contentSpacing),
    ) {
        Text(
            text = stringResource(StringKeys.label_information),
            style = AppTheme.typography.heading,
            color = AppTheme.colors.primary.text,
        )
        Column(
            modifier = Modifier.padding(
                horizontal = AppTheme.sizes.innerPadding,
                vertical = AppTheme.sizes.contentSpacing,
            ),
        ) {
            Text(
                text = stringResource(StringKeys.label_published),
                style = AppTheme.typography.label,
                color = AppTheme.colors.primary.text,
            )
            Text(
                text = episode.publishDateText,
                style = AppTheme.typography.body,
                color = AppTheme.colors.primary.secondaryText,
            )
        }
        Column(
            modifier = Modifier.padding(
                horizontal = AppTheme.sizes.innerPadding,
                vertical = AppTheme.sizes.contentSpacing,
            ),
        ) {
            Text(
                text = stringResource(StringKeys.label_length),
                style = AppTheme.typography.label,
                color = AppTheme.colors.primary.text,
            )
            Row(
                horizontalArrangement = Arrangement.spacedBy(AppTheme.sizes.innerPadding),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = episode.formattedDuration,
                    style = AppTheme.typography.body,
                    color = AppTheme.colors.primary.secondaryText,
                )

                // The explicit badge sits beside the duration and is added only when the episode
                // is flagged explicit.
                if (episode.isExplicit) {
                    ExplicitLabel(text = stringResource(StringKeys.label_explicit))
                }
            }
        }
    }
}
/**
 * Entry point that ties the view model's flows to the stateless body; each flow is collected with
 * lifecycle awareness, so collection pauses while the screen is not at least started.
 */
@Composable
fun PodcastEpisodeScreen(
    viewModel: PodcastEpisodeViewModel = hiltViewModel()
) {
    val uiState by viewModel.getUiState().collectAsStateWithLifecycle()
    val playbackStatus by viewModel.getPlaybackState().collectAsStateWithLifecycle()
    val isOnline by viewModel.getIsOnline().collectAsStateWithLifecycle()
    val snackbarHostState = sharedState.current
    val scope = rememberCoroutineScope()
    // Resolved during composition because stringResource is composable and cannot be called inside
    // the click lambda or the coroutine.
    val noConnectionMsg = stringResource(StringRes.error_podcast_play_no_connection)

    PodcastEpisodeScreenBody(
        uiState = uiState,
        playbackStatus = playbackStatus,
        onEpisodeClick = {
            if (isOnline) {
                // Online status is read from the collected state when the button is tapped, so
                // playback is requested only while the device is reported online.
                viewModel.playEpisode(it)
            } else {
                // showSnackbar suspends until the snackbar is dismissed, so it runs in a coroutine
                // tied to this composition and is cancelled if the screen leaves.
                scope.launch {
                    snackbarHostState.showSnackbar(noConnectionMsg)
                }
            }
        },
    )
}

/**
 * Builds the list from plain values; the header is always the first item and exactly one body item
 * follows for each of the three handled states.
 */
@Composable
private fun PodcastEpisodeScreenBody(
    uiState: EpisodeScreenState,
    playbackStatus: EpisodePlaybackState,
    onEpisodeClick: (EpisodeModel) -> Unit = {},
) {
    PrimaryColoredColumn(
        modifier = Modifier.fillMaxSize(),
    ) {
        val decorationParams = rememberInnerColumnDecorationParams()
        val defaultModifier = Modifier.fillMaxSize().background(AppTheme.colors.primary.background)
        LazyColumn(
            modifier =
                Modifier
                    .fillMaxSize()
                    .padding(horizontal = decorationParams.contentPadding)
                    .background(AppTheme.colors.primary.background),
        ) {
            // Only a Success state carries an episode and podcast status; for Loading and
            // LoadingFail both arguments become null and the header shows its placeholder.
            val successState = uiState as? EpisodeScreenState.Success
            addHeaderListItem(
                episode = successState?.episode,
                theme = uiState.theme,
                podcastStatus = successState?.podcastStatus,
            )
            // A state other than the three listed adds nothing after the header.
            when (uiState) {
                is EpisodeScreenState.Success -> {
                    addEpisodeDetailsListItem(
                        modifier = defaultModifier,
                        decorationParams = decorationParams,
                        success = uiState,
                        playbackStatus = playbackStatus,
                        onEpisodeClick = onEpisodeClick,
                    )
                }
                is EpisodeScreenState.Loading -> {
                    addLoadingWheelListItem(
                        modifier = defaultModifier,
                        decorationParams = decorationParams,
                    )
                }

                is EpisodeScreenState.LoadingFail -> {
                    addLoadErrorListItem(
                        modifier = defaultModifier,
                        decorationParams = decorationParams,
                    )
                }
            }
        }
    }
}

/**
 * Adds the header item; it renders even with no episode so the top of the screen keeps its layout
 * while loading or after a failure.
 */
fun LazyListScope.addHeaderListItem(
    episode: EpisodeModel?,
    theme: Audience,
    podcastStatus: PodcastStatus?
) {
    item {
        PodcastHeader(
            imageUrl = episode?.imageUrl,
            theme = theme,
            label = if (episode != null) {
                // Example: subtitle "Season 2" and duration "42 min" give "Season 2 • 42 min";
                // with no episode the label is the bare separator " • ".
                episode.subTitle + " • " + episode.formattedDuration
            } else " • ",
            archived = podcastStatus == PodcastStatus.Archived,
        )
    }
}

/**
 * Wraps the details in the shared rounded container and turns the details' parameterless click
 * into a call carrying the current success episode.
 */
private fun LazyListScope.addEpisodeDetailsListItem(
    modifier: Modifier,
    decorationParams: InnerColumnDecorationParams,
    success: EpisodeScreenState.Success,
    playbackStatus: EpisodePlaybackState,
    onEpisodeClick: (EpisodeModel) -> Unit,
) {
    item {
        TopRoundCornersBox(
            modifier = modifier,
            cornerRadius = decorationParams.cornerRadius,
            padding = decorationParams.horizontalInsets,
        ) {
            Column {
                // The click passes success.episode from this item's state, so play always targets
                // the episode being shown.
                EpisodeDetails(
                    modifier = Modifier.fillMaxWidth(),
                    episode = success.episode,
                    playbackStatus = playbackStatus,
                    onClick = {
                        onEpisodeClick(success.episode)
                    },
                )
            }
        }
    }
}
