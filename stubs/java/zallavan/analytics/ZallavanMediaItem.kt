/*
 * Stand-in for the audience-measurement SDK the app names `zallavan` (not served): one measured
 * media item; it keeps and logs the events it is told of.
 */
package zallavan.analytics

import android.util.Log

class ZallavanMediaItem private constructor(val settings: ZallavanMediaSettings) {
    /** The media events reported for this item, in order, e.g. "play@1200". */
    val events = mutableListOf<String>()

    private fun report(event: String) {
        events += event
        Log.i("Zallavan", "${settings.name}: $event")
    }

    fun mediaPlay(position: Long) = report("play@$position")

    fun mediaStop(position: Long) = report("stop@$position")

    fun mediaStartBuffering(position: Long) = report("buffering@$position")

    fun mediaForceStop() = report("forceStop")

    fun saveCurrentState() = report("saveState")

    fun close() = report("close")

    companion object {
        fun createItem(settings: ZallavanMediaSettings): ZallavanMediaItem = ZallavanMediaItem(settings)
    }
}
