package appearance

/** Whether the December snowfall is offered at all, and whether the user has it on. */
data class SnowfallSettings(
    val showSnowfall: Boolean = false,
    val snowfallEnabled: Boolean = false,
)
