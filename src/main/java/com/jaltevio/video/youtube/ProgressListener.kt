/*
 * Receives a milestone percentage whenever playback crosses a progress threshold.
 */
package com.jaltevio.video.youtube

interface ProgressListener {
    fun onProgress(percent: Int)
}
