/*
 * Supplies the mini player's building blocks as composable lambdas. Each one is held in a val and
 * delegates to the Content function of a nested object, so every use passes the same lambda
 * instance into a slot parameter. Some lambdas are built from others. sizedCardLambda draws a Card
 * whose content is episodeCardLambda, which renders MiniPlayerContent with a fixed episode state.
 * dividerLambda and progressLambda each wrap an AppCard around cardLambda or secondCardLambda, and
 * both of those show LoadingPlaceholder. The slider lambdas match the thumb and track slot types,
 * which take a SliderState.
 */
package app.miniplayer

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.SliderState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.designsystem.components.AppCard
import app.designsystem.components.ColorSchemeProvider
import theme.AppTheme
import app.resources.R
import app.sizeclass.PhonePortraitOrientation
import player.mini.MiniPlayerState

// Shared composable lambdas used by the mini player and its previews.
@OptIn(ExperimentalMaterial3Api::class)
object MiniPlayerComposables {

    /**
     * The AnimatedContentScope receiver and Boolean parameter let this lambda be passed directly
     * as animated content keyed on the playing flag.
     */
    internal val playPauseLambda: @Composable AnimatedContentScope.(Boolean) -> Unit = { isPlaying ->
        PlayPauseIconLambda.Content(isPlaying = isPlaying)
    }

    internal val episodeCardLambda: @Composable ColumnScope.() -> Unit = {
        EpisodeCardLambda.Content()
    }

    /**
     * The SliderState parameter only satisfies the thumb slot type and is ignored, so the thumb
     * looks the same at every slider position.
     */
    internal val thumbnailLambda: @Composable (SliderState) -> Unit = {
        ThumbnailLambda.Content()
    }

    internal val trackLambda: @Composable (SliderState) -> Unit = { sliderState ->
        TrackLambda.Content(sliderState = sliderState)
    }

    internal val toggleLambda: @Composable () -> Unit = {
        ToggleSwitchLambda.Content()
    }

    /**
     * The ColorSchemeProvider receiver matches the content slot of AppCard, which is how
     * DividerLambda uses this lambda.
     */
    internal val cardLambda: @Composable ColorSchemeProvider.() -> Unit = {
        CardContentLambda.Content()
    }

    internal val dividerLambda: @Composable () -> Unit = {
        DividerLambda.Content()
    }

    internal val secondCardLambda: @Composable ColorSchemeProvider.() -> Unit = {
        SecondCardContentLambda.Content()
    }

    internal val progressLambda: @Composable () -> Unit = {
        ProgressLambda.Content()
    }

    internal val rowLambda: @Composable () -> Unit = {
        EpisodeRowLambda.Content()
    }

    internal val sizedCardLambda: @Composable () -> Unit = {
        SizedCardLambda.Content()
    }

    object PlayPauseIconLambda {
        @Composable
        fun Content(isPlaying: Boolean) {
            // A false isPlaying selects the play drawable and a true one selects the pause
            // drawable.
            Icon(
                painter = painterResource(
                    if (!isPlaying) R.drawable.ic_mini_player_play else R.drawable.ic_mini_player_pause
                ),
                contentDescription = "Play/Pause",
                modifier = Modifier.size(AppTheme.dimens.iconSize),
                tint = AppTheme.colors.primary.icon
            )
        }
    }

    object EpisodeCardLambda {
        @Composable
        fun Content() {
            // The state is fixed: position 10 of duration 25, with the display texts given
            // separately, so "10:15" and "25:00" are not derived from those numbers here.
            MiniPlayerContent(
                state = MiniPlayerState(
                    MiniPlayerState.Episode(
                        title = "Kate's happy St Patrick's Day - Pod Save the King",
                        subtitle = "Pod Save the King host by Sam Taylor is joined by..."
                    ),
                    MiniPlayerState.Playback(
                        isPlaying = false,
                        duration = 25.0f,
                        durationText = "25:00",
                        position = 10.0f,
                        positionText = "10:15",
                        isExpanded = true
                    )
                )
            )
        }
    }

    object SizedCardLambda {
        @Composable
        fun Content() {
            val screenWidth = LocalConfiguration.current.screenWidthDp.dp
            // The width cap depends on orientation. Outside phone portrait the cap is a fixed
            // 400dp. In phone portrait it is the full screen width, so on a 360dp-wide screen the
            // card spans between 56dp and 360dp.
            val finalWidth = if (!PhonePortraitOrientation.isPhonePortrait()) {
                400.dp
            } else {
                screenWidth
            }
            Card(
                modifier = Modifier
                    .wrapContentHeight()
                    .widthIn(56.dp, finalWidth),
                shape = RoundedCornerShape(32.dp),
                colors = CardDefaults.cardColors(containerColor = AppTheme.colors.primary.background),
                elevation = CardDefaults.cardElevation(defaultElevation = 4.dp),
                content = MiniPlayerComposables.episodeCardLambda
            )
        }
    }

    object ThumbnailLambda {
        @Composable
        fun Content() {
            // ColorPainter fills the area with the accent colour. requiredSize ignores parent
            // constraints and the clip rounds the result into a 14dp dot.
            Image(
                painter = ColorPainter(AppTheme.colors.primary.accent),
                contentDescription = "thumb",
                modifier = Modifier
                    .requiredSize(14.dp)
                    .clip(CircleShape)
            )
        }
    }

    object TrackLambda {
        @Composable
        fun Content(sliderState: SliderState) {
            // The active parts use the primary accent and the inactive parts the secondary accent.
            // The empty stop indicator and the zero gap and corner sizes draw one continuous 5dp
            // bar under the thumb.
            SliderDefaults.Track(
                sliderState = sliderState,
                modifier = Modifier.height(5.dp),
                colors = SliderDefaults.colors(
                    thumbColor = AppTheme.colors.primary.accent,
                    activeTrackColor = AppTheme.colors.primary.accent,
                    activeTickColor = AppTheme.colors.primary.accent,
                    inactiveTrackColor = AppTheme.colors.secondary.accent,
                    inactiveTickColor = AppTheme.colors.secondary.accent
                ),
                drawStopIndicator = {},
                thumbTrackGapSize = 0.dp,
                trackInsideCornerSize = 0.dp
            )
        }
    }

    object ToggleSwitchLambda {
        @Composable
        fun Content() {
            // remember keeps the flag across recompositions but not after this leaves composition,
            // and each click inverts it.
            var isChecked by remember { mutableStateOf(false) }
            PlayPauseButton(
                isPlaying = isChecked,
                onClick = { isChecked = !isChecked }
            )
        }
    }

    object CardContentLambda {
        @Composable
        fun Content() {
            LoadingPlaceholder(isLoading = true)
        }
    }

    object DividerLambda {
        @Composable
        fun Content() {
            // The card's content comes from cardLambda, so it shows LoadingPlaceholder with
            // isLoading set to true.
            AppCard(
                shape = RoundedCornerShape(16.dp),
                content = MiniPlayerComposables.cardLambda
            )
        }
    }

    object SecondCardContentLambda {
        @Composable
        fun Content() {
            LoadingPlaceholder(isLoading = true)
        }
    }

    object ProgressLambda {
        @Composable
        fun Content() {
            // This mirrors DividerLambda but takes its content from secondCardLambda.
            AppCard(
                shape = RoundedCornerShape(16.dp),
                content = MiniPlayerComposables.secondCardLambda
            )
        }
    }

    object EpisodeRowLambda {
        @Composable
        fun Content() {
            // position is not passed here, so whatever default Playback declares for it applies.
            // The buffering and downloaded flags are set to true.
            val state = MiniPlayerState(
                MiniPlayerState.Episode(
                    title = "Blood Red: Darwin Nunez",
                    subtitle = "Blood Red Podcast"
                ),
                MiniPlayerState.Playback(
                    isPlaying = true,
                    duration = 10.0f,
                    durationText = "7:15",
                    positionText = "3:11",
                    isBuffering = true,
                    isCompleted = false,
                    isDownloaded = true
                )
            )
            // The trailing lambda is empty, so the row's callback does nothing here.
            EpisodeRow(state = state) { }
        }
    }

}
