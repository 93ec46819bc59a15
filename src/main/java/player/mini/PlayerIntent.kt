/*
 * A closed set of mini player actions that the view model's intent handler accepts.
 */
package player.mini

import app.media.playback.PlayerCommand

sealed class PlayerIntent {
    data class RunPlayerCommand(val playerCommand: PlayerCommand) : PlayerIntent()

    data object DismissPlayer : PlayerIntent()

    data object OpenMediaItemScreen : PlayerIntent()
}
