package com.jaltevio.domain.model.textToSpeech

/**
 * Body of the text-to-speech status call; status is "Completed" once the audio is ready.
 */
data class TextToSpeechStatus(
    val status: String? = null,
)
