/*
 * Each subclass is one intent the executor handles. Start runs once per executor, Content restarts
 * setup with new input, and Error carries the player's numeric code into the error state.
 */
package com.jaltevio.video.jwplayer

import com.jaltevio.video.util.VideoInput

/**
 * What the JW video screen reports: its start, the player's events, and a request to load the
 * content again after an error.
 */
sealed class JwPlayerEvent {
    data object Start : JwPlayerEvent()
    data object Ready : JwPlayerEvent()
    data object Play : JwPlayerEvent()
    data object Pause : JwPlayerEvent()
    data object Complete : JwPlayerEvent()
    data class Error(val errorCode: Int) : JwPlayerEvent()
    /** A milestone marker (its percentage) the playback passed. */
    data class Metadata(val milestone: Int) : JwPlayerEvent()
    data class Content(val videoInput: VideoInput, val contentUrl: String) : JwPlayerEvent()
}
