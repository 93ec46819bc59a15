package app.media3

import a8.b_2
import a8.e8_2
import a8.o8_2
import a8.s_2
import android.content.Context
import androidx.core.app.NotificationCompat
import com.google.common.collect.ImmutableList

class MediaNotificationProvider(
    private val context: Context
) : s_2(context) {

    override fun f(
        mediaSession: o8_2,
        mediaButtons: ImmutableList<b_2>,
        builder: NotificationCompat.Builder,
        actionFactory: e8_2.a_2
    ): IntArray {
        // Look up the buttons by their player command
        val favoriteButton = mediaButtons.firstOrNull { button ->
            button.b == 6
        }

        val thumbDownButton = mediaButtons.firstOrNull { button ->
            button.b == 8
        }

        // Play button - keep it in the normal middle position
        val playButton = mediaButtons.firstOrNull { button ->
            button.b == 1
        }

        // Rebuild the button layout around the play button
        val filteredButtons = if (playButton != null) {
            // Create a new immutable list with favorite, 30s rewind, play, 30s forward, and thumb down (if available)
            ImmutableList.builder<b_2>().apply {
                favoriteButton?.let { add(it) }
                // The seek buttons are always added, even if the session offered none.
                add(SeekCommand.REWIND_30.toCommandButton())
                add(playButton)
                add(SeekCommand.FORWARD_30.toCommandButton())
                thumbDownButton?.let { add(it) }
            }.build()
        } else {
            // If no play button, keep the original behavior
            mediaButtons
        }

        // Call parent method with filtered list
        return super.f(
            mediaSession,
            filteredButtons,
            builder,
            actionFactory
        )
    }
}
