/*
 * Gets an article's text-to-speech status, asking the API to generate metadata when the first
 * status request fails, then polling until the status reads "Completed" or 30 seconds pass. Every
 * request carries the publication id and API key captured at construction. Status failures come
 * back as a Result Failure, while metadata fetching returns the API value directly.
 */
package app.tts

import app.content.TextToSpeechRepository
import result.Failure
import result.Result
import result.Success
import app.subscription.AppConfig
import com.jaltevio.domain.model.textToSpeech.TextToSpeechMetadata
import com.jaltevio.domain.model.textToSpeech.TextToSpeechStatus
import com.jaltevio.media.texttospeech.TextToSpeechApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withTimeoutOrNull
import timber.log.Timber
import retrofit2.Response

class TextToSpeechAccessor(
    private val api: TextToSpeechApi,
    flavorConfigurable: AppConfig
) : TextToSpeechRepository {

    /**
     * Both request parameters are read once at construction, from the publicationId and
     * textToSpeechApiKey config fields.
     */
    private val publicationId = flavorConfigurable.publicationId
    private val apiKey = flavorConfigurable.textToSpeechApiKey.orEmpty()

    /**
     * Only an exact, case-sensitive "Completed" returns at once; a successful response with
     * another status or a null body falls into polling, so "Processing" costs at least one more
     * request.
     */
    override suspend fun getTextToSpeechStatus(articleId: String): Result<TextToSpeechStatus, Exception> {
        val statusResponse = api.getStatus(
            publication = publicationId,
            articleId = articleId,
            apiKey = apiKey
        )

        if (statusResponse.isSuccessful) {
            val status = statusResponse.body()
            if (status?.status == "Completed") {
                return Success(status)
            }
            return loadMetadataLoop(articleId)
        } else {
            // A non-successful status response is treated as missing metadata: generation is
            // requested, and only if that request also fails is a Failure returned without
            // polling.
            val metadataResponse = api.generateMetadata(
                publication = publicationId,
                articleId = articleId,
                apiKey = apiKey,
            )

            if (metadataResponse.isSuccessful) {
                return loadMetadataLoop(articleId)
            } else {
                Timber.tag("textToSpeech").d("Metadata generation successful")
            }

            return Failure(Exception("Failed not generate text-to-speech metadata"))
        }
    }

    /**
     * Unlike the status method, nothing here wraps the call in a Result or catches what it throws.
     */
    override suspend fun fetchTextToSpeechMetadata(metaDataUrl: String): TextToSpeechMetadata {
        return api.getMetadata(metaDataUrl, apiKey)
    }

    /**
     * Polls every 3 s for up to 30 s, roughly ten attempts. When time runs out, withTimeoutOrNull
     * returns null and a Failure is returned.
     */
    private suspend fun loadMetadataLoop(articleId: String): Result<TextToSpeechStatus, Exception> {
        val waitTimeMs = 3000L
        var retries = 0

        // Declared outside the timeout block so the last response outlives it and can be checked
        // after the loop ends.
        var statusResponse: Response<TextToSpeechStatus>? = null

        withTimeoutOrNull(30_000L) { // 30s timeout
            // Poll until the status is completed; otherwise the timeout ends the loop
            while (true) {
                // The first check runs immediately and only later ones wait, so requests go out at
                // about 0 s, 3 s, 6 s and so on.
                if (retries > 0) {
                    delay(waitTimeMs)
                }
                statusResponse = api.getStatus(
                    publication = publicationId,
                    articleId = articleId,
                    apiKey = apiKey
                )

                val isSuccessful = statusResponse?.isSuccessful ?: false
                val status = statusResponse?.body()?.status
                Timber.tag("textToSpeech")
                    .d("Check status retry $retries, success = $isSuccessful, status = $status ")

                // Counts requests made; a Completed answer on the third request leaves it at 3 for
                // the messages below.
                retries += 1

                if (isActive) {
                    if (statusResponse?.isSuccessful == true &&
                        statusResponse?.body()?.status == "Completed"
                    ) {
                        return@withTimeoutOrNull
                    }
                } else {
                    return@withTimeoutOrNull
                }
            }
        } ?: return Failure(Exception("Failed to generate text-to-speech metadata after $retries retries"))

        // Reached only when the block returned normally; success needs the last response to be
        // successful with a non-null body, otherwise the same retry-count Failure is returned.
        val isSuccessful = statusResponse?.isSuccessful ?: false
        val body = statusResponse?.body()

        return if (isSuccessful && body != null) {
            Success(body)
        } else {
            Failure(Exception("Failed to generate text-to-speech metadata after $retries retries"))
        }
    }
}
