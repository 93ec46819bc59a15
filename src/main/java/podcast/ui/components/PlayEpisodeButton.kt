/*
 * Renders a filled play or pause button whose label, icon and loading indicator all follow the
 * given playback state. The state is first mapped to a string resource and a drawable. The button
 * row then shows either a loading wheel or the tinted icon, followed by the label. Clicks go
 * straight to the caller's callback.
 */
package podcast.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.designsystem.components.ComponentSize
import app.designsystem.components.FilledButton
import app.designsystem.components.LoadingWheel
import app.designsystem.components.LoadingWheelConfiguration
import app.semantics.drawableId
import com.jaltevio.podcast.R
import theme.AppTheme

/**
 * A clickable button to play episode or pause current audio.
 *
 * @param playbackState playback state of the button
 * @param onClick Click callback
 */
@Composable
fun PlayEpisodeButton(
    playbackState: PlaybackState = PlaybackState.PAUSED,
    onClick: () -> Unit = { },
) {
    // LOADING keeps the play label, so the text reads as play until the state becomes PLAYING.
    val playButtonLabelId = when (playbackState) {
        PlaybackState.PLAYING -> R.string.label_pause_episode
        PlaybackState.PAUSED -> R.string.label_play_episode
        PlaybackState.LOADING -> R.string.label_play_episode
    }
    val buttonLabel = stringResource(playButtonLabelId)
    // This is also computed for LOADING, where the icon is never drawn, because the when
    // expression must cover every state.
    val iconId = when (playbackState) {
        PlaybackState.PLAYING -> R.drawable.ic_pause_small
        PlaybackState.PAUSED -> R.drawable.ic_play_arrow
        PlaybackState.LOADING -> R.drawable.ic_play_arrow
    }
    // The fixed test tag lets UI tests find this button in any playback state.
    FilledButton(
        modifier = Modifier
            .testTag("episodePlayButton"),
        onClick = onClick,
    ) {
        // The row is at least 50 dp tall. Its leading element and label are spaced by theme
        // spacing and centered vertically.
        Row(
            modifier = Modifier.heightIn(min = 50.dp),
            horizontalArrangement = Arrangement.spacedBy(AppTheme.sizes.spacing),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            when (playbackState) {
                // While loading, a small wheel in the button content color replaces the icon,
                // drawn over a track at half that color's alpha.
                PlaybackState.LOADING ->
                    LoadingWheel(
                        configuration = LoadingWheelConfiguration.defaults().copy(
                            style = ComponentSize.Small,
                            color = AppTheme.colors.filledButton.content,
                            trackColor = AppTheme.colors.filledButton.content.copy(alpha = 0.5f),
                        ),
                    )
                else ->
                    Image(
                        painter = painterResource(id = iconId),
                        contentDescription = null,
                        modifier = Modifier
                            .size(AppTheme.sizes.iconSize)
                            .semantics(mergeDescendants = false) {
                                // This records the drawable id in the image's semantics so the
                                // shown icon can be matched by id. The content description is null
                                // because the adjacent text already carries the label.
                                drawableId = iconId
                            },
                        colorFilter = ColorFilter.tint(AppTheme.colors.filledButton.content),
                    )
            }
            // The label follows the icon or wheel in every state.
            Text(text = buttonLabel)
        }
    }
}
