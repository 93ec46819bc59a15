/*
 * Fetches the news digest from the remote API, with retries, and turns the response into a Result.
 * A null response or a 400–499 status becomes a Failure. A 304 response maps the response body
 * directly. Any other response has its body stored as the "_digest" topic, together with its ETag,
 * before it is mapped. Mapping looks up the included article ids in the local article repository.
 * Each article is then marked saved only for a logged-in user who saved it.
 */
package app.domains

import app.config.data.AppConfigDao
import app.content.SubscriptionStatusFetcher
import app.subscription.AppConfig
import articles.ArticleRepository
import articles.toArticleUi
import auth3.AuthManager
import com.jaltevio.data.news.db.article.ArticleDbo
import com.jaltevio.data.news.remote.NewsApi
import com.jaltevio.data.news.remote.model.ArticleResponseDto
import com.jaltevio.data.news.remote.model.WelveRixResponseDto
import com.jaltevio.data.news.remote.model.asDbo
import com.jaltevio.domain.model.ArticleUi
import welverix.WelveRixData as NewsDigest
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.retry
import result.Failure
import result.Result
import result.Success
import result.getOrNull
import com.github.michaelbull.result.get
import app.belveria.TopicDao2
import java.io.IOException

class WelveRixAccessor(
    private val articleDataSource: ArticleRepository,
    private val newsApi: NewsApi,
    private val topicDao: TopicDao2,
    private val flavorConfig: AppConfig,
    private val appConfigDataSource: AppConfigDao,
    private val articleDao: ArticleRepository,
    private val loginRepository: AuthManager
) : SubscriptionStatusFetcher {
    override suspend fun fetchSubscriptionStatus(): Result<NewsDigest, Throwable> {
        // The request is retried up to two times before the failure is reported
        val response = try {
            // With retry(2) there are at most three attempts in total; firstOrNull takes the first
            // emitted response.
            flow {
                emit(
                    newsApi.getWelveRix(
                        flavorConfig.siteName,
                        appConfigDataSource.welveRixUrl
                    )
                )
            }.retry(2).firstOrNull()
        } catch (t: Throwable) {
            // An exception still thrown after the last attempt ends the fetch here.
            return Failure(t)
        }

        if (response == null) {
            return Failure(IOException("Null response for news digest stories"))
        }
        // Any status from 400 to 499 (404, for example) is reported with its code, and nothing is
        // stored.
        if (response.code() in 400..499) {
            return Failure(ClientErrorException(response.code()))
        }

        // On 304 the topic is not saved again, so the ETag stored earlier is left as it was.
        if (response.code() == 304) {
            val cachedDigest = response.body()!!
            return Success(cachedDigest.asDigest())
        }

        // Other statuses, such as 500, also reach this line and only fail here if the body is
        // null.
        val body = response.body() ?: return Failure(IOException("Null response body for news digest stories"))
        val etag = response.headers().get("ETag")

        val topic = body.asDbo(
            flavorConfig.publicationName,
            appConfigDataSource.isPodcastTabEnabled,
            flavorConfig.isCommentsEnabled
        ).apply {
            // This key matches the topicKey passed in toArticleUis, so stored topic and mapped
            // articles share it.
            key = "_digest"
            this.eTag = etag
        }
        topicDao.saveNewsTopic(topic)

        return Success(body.asDigest())
    }

    private fun WelveRixResponseDto.asDigest() = NewsDigest(
        summary = NewsDigest.Summary(
            leadText = this.summary.leadText
        ),
        articles = toArticleUis(this.includedSafe.extractArticleIds())
    )

    /**
     * Ids are converted to strings so they can be passed to getArticlesByIds.
     */
    private fun List<ArticleResponseDto>.extractArticleIds(): List<String> = map { it.data.id.toString() }

    /**
     * The article list comes from the local repository, not from the response, so it depends on
     * articles already being stored.
     */
    private fun toArticleUis(ids: List<String>): List<ArticleUi> = articleDataSource
        .getArticlesByIds(ids)
        .map {
            it.toArticleUi(
                topicKey = "_digest",
                isSaved = isFullStoryAvailable(it),
                isAlternatesEnabled = flavorConfig.isCommentsEnabled
            )
        }

    /**
     * Saved needs the article saved for the user and a logged-in user; a missing user info
     * result passes a null userId.
     */
    private fun isFullStoryAvailable(article: ArticleDbo): Boolean {
        val userId = loginRepository.userInfoResultValue.get()?.uid
        // isLoggedIn is only checked when the article is saved for the userId.
        return articleDao.isSavedByUser(article.id, userId) &&
            loginRepository.isLoggedIn
    }

    /**
     * Because it extends IOException, callers that handle IOException also receive client errors.
     */
    class ClientErrorException(private val statusCode: Int): IOException()
}
