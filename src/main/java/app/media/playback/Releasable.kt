/*
 * Declares a single release operation for types that can be released.
 */
package app.media.playback

interface Releasable {
    fun release()
}
