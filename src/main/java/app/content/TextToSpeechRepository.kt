/*
 * Contract for article audio: the status for an article id as a Result with Exception errors, and
 * metadata fetched from a URL, which may be null.
 */
package app.content

import result.Result
import com.jaltevio.domain.model.textToSpeech.TextToSpeechMetadata
import com.jaltevio.domain.model.textToSpeech.TextToSpeechStatus

interface TextToSpeechRepository {

    suspend fun getTextToSpeechStatus(articleId: String): Result<TextToSpeechStatus, Exception>

    suspend fun fetchTextToSpeechMetadata(metaDataUrl: String): TextToSpeechMetadata?
}
