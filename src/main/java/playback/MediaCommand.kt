/*
 * Pairs each custom player action with a notification button. The button carries a SessionCommand
 * whose action is the constant's customAction, with no extras.
 */
package playback

import android.os.Bundle
import androidx.media3.session.CommandButton
import androidx.media3.session.SessionCommand

/**
 * The custom session commands the playback service grants to its controllers, each with the
 * notification button that sends it.
 */
enum class MediaCommand(val customAction: String, icon: Int) {
    REWIND_30("REWIND_30", CommandButton.ICON_SKIP_BACK_30),
    FORWARD_30("FORWARD_30", CommandButton.ICON_SKIP_FORWARD_30);

    /**
     * Built once at enum initialisation, so every use of a constant shares one CommandButton.
     * Received commands differ from each other only by the action string.
     */
    val commandButton: CommandButton = CommandButton.Builder(icon)
        .setSessionCommand(SessionCommand(customAction, Bundle.EMPTY))
        .build()
}
