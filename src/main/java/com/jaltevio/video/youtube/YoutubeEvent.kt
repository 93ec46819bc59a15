/*
 * Sealed set of player events; three of them carry a payload: the duration at start, an error code
 * as text, and a played percentage. Being sealed, a when over them needs no else branch.
 */
package com.jaltevio.video.youtube

/**
 * What the YouTube screen reports from its player; YoutubeViewModel turns each into one store
 * intent.
 */
sealed class YoutubeEvent {
    data object Initiated : YoutubeEvent()
    data object PlayerReady : YoutubeEvent()
    data class StartPlaying(val videoDuration: Int) : YoutubeEvent()
    data object Completed : YoutubeEvent()
    data class Error(val errorCode: String) : YoutubeEvent()
    data class PercentPlayed(val percent: Int) : YoutubeEvent()
}
