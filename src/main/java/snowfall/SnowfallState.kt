package snowfall

/**
 * What the home feed's snowfall card shows: whether snowfall is switched on.
 */
data class SnowfallState(
    val isEnabled: Boolean = false,
)
