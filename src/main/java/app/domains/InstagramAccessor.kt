package app.domains

import app.news.InstagramContentStore
import app.subscription.AppConfig
import com.jaltevio.data.news.remote.InstagramApi
import com.jaltevio.data.news.remote.model.InstagramEmbedResponseDto
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.retry
import retrofit2.HttpException
import result.Failure
import result.Result
import result.Success

/**
 * Fetches Instagram embed HTML and caches every successful result in the content store.
 */
class InstagramAccessor(
    private val instagramApi: InstagramApi,
    private val flavorConfig: AppConfig,
    private val instagramContentDao: InstagramContentStore
) {
    private suspend fun fetchEmbed(
        instagramApi: InstagramApi,
        instagramId: String,
        accessToken: String
    ): InstagramEmbedResponseDto = try {
        // The flow is cold, so each retry re-runs the request. That allows up to three attempts in
        // total.
        val embed = flow {
            val response = instagramApi.getEmbed("https://www.instagram.com/p/$instagramId", accessToken)
            emit(response)
        }
            // Server errors are retried up to twice
            .retry(retries = 2) { it is HttpException && it.code() >= 500 }
            .first()
        // A null HTML body is normalised to an empty string.
        InstagramEmbedResponseDto(html = embed.html ?: "")
    } catch (t: Throwable) {
        // Every failure, including retries that run out, is logged here and then propagated.
        timber.log.Timber.e(t)
        throw t
    }

    suspend fun getInstagramHtml(instagramId: String?): Result<String, Throwable> {
        // Null and empty IDs are rejected before any request is made.
        if (instagramId.isNullOrEmpty()) {
            return Failure(
                IllegalArgumentException("Missing Instagram ID: $instagramId")
            )
        }

        // The access token is built from the Facebook app id and client token joined by a pipe.
        val instagramKey = "${flavorConfig.facebookAppId}|${flavorConfig.facebookClientToken}"
        val embedResult = try {
            Success(
                fetchEmbed(
                    instagramApi = instagramApi,
                    instagramId = instagramId,
                    accessToken = instagramKey
                )
            )
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Failure(t)
        }
        val result: Result<String, Throwable> = when (embedResult) {
            is Success -> Success(embedResult.value.html ?: "")
            is Failure -> embedResult
        }
        // Only successful results are stored. A null HTML body still yields an empty string that
        // is written to the cache.
        if (result is Success) {
            instagramContentDao.updateInstagramHtml(
                instagramId = instagramId,
                html = result.value
            )
        }
        return result
    }
}
