/*
 * Fetches per-article JSON from a remote API, stores it through MantisDao and later returns a
 * stored entry parsed into a JsonObject. Both cacheArticles and saveArticles build keys of the
 * form publicationId_articleId and pass them to getMantisData. getMantisData retries the request,
 * converts the body and saves the rows. Both entry points do nothing unless the session is a
 * tablet, and they log failures instead of rethrowing them. getArticleJson reads entries back
 * using the same key form, and clearCache removes every stored row.
 */
package app.domains

import app.content.ArticleJsonStore
import app.content.UserSession
import mantis.MantisDao
import app.logging.Logger
import app.news.mapping.toIdsRequestBody
import app.news.mapping.toMantisList
import app.subscription.AppConfig
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jaltevio.data.news.remote.MantisApi
import com.jaltevio.domain.model.ArticleUi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.retry

class MantisAccessor(
    private val remoteService: MantisApi,
    private val mantisDao: MantisDao,
    private val flavorConfig: AppConfig,
    private val configRepository: UserSession,
    private val mantisUrl: String,
) : ArticleJsonStore {

    private suspend fun getMantisData(ids: List<String>) {
        // The request is retried up to two more times before the error is passed on
        val result = flow {
            emit(remoteService.getMantisRequestData(mantisUrl, flavorConfig.mantisApiKey, ids.toIdsRequestBody()))
        }.retry(2).first()
        Logger.log("Mantis Api called")

        // Rows are written only when the body exists and its result is not JSON null; otherwise
        // nothing is saved and the existing rows are left as they are.
        val responseBody = result.body()
        if (responseBody != null && !responseBody.result.isJsonNull) {
            val mantisDboList = responseBody.result.toMantisList()
            mantisDao.saveMantisData(mantisDboList)
        }
        Logger.log("Mantis Api Data saved in realm")
    }

    /**
     * Keys take the form "<publicationId>_<articleId>", the same form getArticleJson looks up, so
     * saved rows can be found again.
     */
    private fun List<ArticleUi>.toMantisIds(): List<String> =
        map { "${flavorConfig.publicationId}_${it.articleId}" }

    override fun getArticleJson(articleId: String): JsonObject? {
        val id = "${flavorConfig.publicationId}_$articleId"
        val mantisData = mantisDao.findByArticleId(id)?.mantisData

        // A missing row and an empty stored string both give null, so callers cannot tell the two
        // cases apart.
        return if (mantisData.isNullOrEmpty().not()) {
            JsonParser.parseString(mantisData) as JsonObject
        } else {
            null
        }
    }

    /**
     * Takes plain article IDs and prefixes them with the publication ID itself, giving the same
     * keys toMantisIds builds from ArticleUi.
     */
    override suspend fun cacheArticles(articleIds: List<String>) {
        // Unlike saveArticles, a non-tablet session returns here without logging anything.
        if (!configRepository.isTablet) return

        // Any error left after the retries is logged and swallowed, so the caller's flow carries
        // on as if caching had succeeded.
        runCatching { getMantisData(articleIds.map { "${flavorConfig.publicationId}_$it" }) }
            .onFailure { Logger.logError(it) }
    }

    override suspend fun clearCache() {
        mantisDao.deleteAll()
    }

    override suspend fun saveArticles(articleIdList: List<ArticleUi>) {
        if (!configRepository.isTablet) {
            Logger.log("Mantis Ads not enabled")
            return
        }

        runCatching { getMantisData(articleIdList.toMantisIds()) }
            .onFailure { Logger.logError(it) }
    }
}
