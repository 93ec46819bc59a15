package com.jaltevio.domain.model.textToSpeech

/**
 * Body of the text-to-speech status call; status is "Completed" once the audio is ready, and
 * metadataUrl then names the audio's metadata (`TextToSpeechRepository.fetchTextToSpeechMetadata`).
 */
data class TextToSpeechStatus(
    val status: String? = null,
    val metadataUrl: String = "",
)
