/*
 * Bundles two no-argument callbacks, onStart and onEnd, into one value.
 */
package app.miniplayer

class PlaybackCallbacks(
    val onStart: () -> Unit,
    val onEnd: () -> Unit
)
