package app.media.playback

/**
 * Sealed so that a when over commands can be exhaustive; the parameterless commands are singletons
 * that compare equal by identity.
 */
sealed class PlayerCommand {
    data object SeekBackward : PlayerCommand() {
        override fun toString() = "SeekBackward"
    }

    data object PlayPauseCurrent : PlayerCommand() {
        override fun toString() = "PlayPauseCurrent"
    }

    data object SeekForward : PlayerCommand() {
        override fun toString() = "SeekForward"
    }

    data object SkipNext : PlayerCommand() {
        override fun toString() = "SkipNext"
    }

    data object SkipPrevious : PlayerCommand() {
        override fun toString() = "SkipPrevious"
    }

    data object Replay : PlayerCommand() {
        override fun toString() = "Replay"
    }

    /**
     * The only command that carries a value, so each instance is separate and compares equal by
     * its position.
     */
    data class SeekToPosition(val position: Long) : PlayerCommand()
}
