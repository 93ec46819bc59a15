/*
 * Holds two snowfall flags, both false unless given.
 */
package app.settings3

data class Snowfall(
    val isSnowfallEnabled: Boolean = false,
    val isSnowing: Boolean = false,
)
