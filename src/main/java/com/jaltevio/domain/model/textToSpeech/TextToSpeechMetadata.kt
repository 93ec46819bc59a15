/*
 * The defaults give empty audio and image URLs and a length of 0 ms.
 */
package com.jaltevio.domain.model.textToSpeech

/**
 * Generated audio for an article: where to fetch it and how long it plays.
 */
data class TextToSpeechMetadata(
    val urls: Urls = Urls(),
    val lengthMs: Long = 0,
) {
    data class Urls(
        val audio: String = "",
        val image: String = "",
    )
}
