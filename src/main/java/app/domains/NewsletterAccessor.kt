/*
 * Sends a newsletter sign-up request and reports the outcome as a Result. It builds a JSON body
 * from two fixed source labels and the configured consent date. It then calls NewsApi with the
 * configured list URL and the current access token. Any exception is returned as a Failure instead
 * of being thrown.
 */
package app.domains

import app.content.SyncTask
import app.subscription.AppConfig
import auth3.AuthManager
import com.google.gson.JsonObject
import com.jaltevio.data.news.remote.NewsApi
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import result.Failure
import result.Result
import result.Success

class NewsletterAccessor(
    private val flavorConfig: AppConfig,
    private val newsApi: NewsApi,
    private val loginRepository: AuthManager
) : SyncTask {
    override suspend fun performSync(): Result<Unit, Throwable> {
        val body = JsonObject().apply {
            addProperty("SignUpSource", "Premium_App")
            addProperty("ConsentDate", flavorConfig.newsletterConfig.consentDate)
            addProperty("SubSignUpSource", "Android")
        }.toString()
            .toRequestBody("application/json; charset=UTF-8".toMediaType())

        // The configured newsletter URL is passed to the API as the list identifier.
        val listId = flavorConfig.newsletterConfig.url
        // The token is read when the sync runs, so it reflects the login state at that moment.
        val token = loginRepository.accessToken.value
        return try {
            newsApi.signUpToNewsletter(
                listId,
                token,
                body
            )
            Success(Unit)
        } catch (e: Throwable) {
            Failure(e)
        }
    }
}
