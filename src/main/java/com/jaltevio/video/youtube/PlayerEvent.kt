/*
 * Closed set of player events whose only case signals readiness.
 */
package com.jaltevio.video.youtube

sealed class PlayerEvent {
    data object YoutubePlayerReady : PlayerEvent()
}
