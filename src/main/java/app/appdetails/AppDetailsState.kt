/*
 * Immutable snapshot of what the app details screen shows; the screen reads only version.
 */
package app.appdetails

internal data class AppDetailsState(
    val version: String,
    val isDebugMode: Boolean,
)
