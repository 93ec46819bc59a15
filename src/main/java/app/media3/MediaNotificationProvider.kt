package app.media3

import androidx.media3.session.CommandButton
import androidx.media3.session.DefaultMediaNotificationProvider
import androidx.media3.session.MediaNotification
import androidx.media3.session.MediaSession
import android.content.Context
import androidx.core.app.NotificationCompat
import com.google.common.collect.ImmutableList
import playback.MediaCommand as SeekCommand

class MediaNotificationProvider(
    private val context: Context
) : DefaultMediaNotificationProvider(context) {

    override fun addNotificationActions(
        mediaSession: MediaSession,
        mediaButtons: ImmutableList<CommandButton>,
        builder: NotificationCompat.Builder,
        actionFactory: MediaNotification.ActionFactory
    ): IntArray {
        // Look up the buttons by their player command
        val favoriteButton = mediaButtons.firstOrNull { button ->
            button.playerCommand == 6
        }

        val thumbDownButton = mediaButtons.firstOrNull { button ->
            button.playerCommand == 8
        }

        // Play button - keep it in the normal middle position
        val playButton = mediaButtons.firstOrNull { button ->
            button.playerCommand == 1
        }

        // Rebuild the button layout around the play button
        val filteredButtons = if (playButton != null) {
            // Create a new immutable list with favorite, 30s rewind, play, 30s forward, and thumb down (if available)
            ImmutableList.builder<CommandButton>().apply {
                favoriteButton?.let { add(it) }
                // The seek buttons are always added, even if the session offered none.
                add(SeekCommand.REWIND_30.commandButton)
                add(playButton)
                add(SeekCommand.FORWARD_30.commandButton)
                thumbDownButton?.let { add(it) }
            }.build()
        } else {
            // If no play button, keep the original behavior
            mediaButtons
        }

        // Call parent method with filtered list
        return super.addNotificationActions(
            mediaSession,
            filteredButtons,
            builder,
            actionFactory
        )
    }
}
