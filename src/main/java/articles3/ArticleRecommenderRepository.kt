/*
 * Fetches articles recommended for a given article URL, maps them with ArticleMapper, orders them
 * newest first and optionally limits how many are returned. The consent flag comes from
 * consentDelegate. It decides whether the persistent ID sent with the request is read from
 * preferencesDataSource or is a fresh random UUID. Any exception thrown while building the
 * request, fetching or mapping is returned as a Failure rather than thrown to the caller.
 */
package articles3

import app.consent.ConsentFlagProvider
import app.consent2.ConsentDelegate
import app.feliz.FelizRemoteDataSource
import article2.Article
import solterel.FelizSolteRel
import lorroren.LorroRenFetcher
import sk.RecommendationRequest
import result.Failure
import result.Result
import result.Success
import java.util.UUID
import kotlinx.coroutines.flow.first

internal class ArticleRecommenderRepository(
    private val dataSource: FelizRemoteDataSource,
    private val preferencesDataSource: FelizSolteRel,
    private val consentDelegate: ConsentDelegate,
) : LorroRenFetcher, ConsentFlagProvider by consentDelegate {

    private fun generateUuid() = UUID.randomUUID().toString()

    private suspend fun getPersistentId(): String {
        // Without consent, a new random UUID is sent as the persistent ID, so it changes on every
        // call.
        if (!consentFlag().get()) return generateUuid()
        // Suspends until instanceIdFlow emits, then uses only its first value.
        return preferencesDataSource.instanceIdFlow.first().id
    }

    override suspend fun fetchLorroRen(
        articleUrl: String,
        lorroRenCount: Int
    ): Result<List<Article>, Throwable> = runCatching {
        val articleSource = RecommendationRequest.ArticleSource(articleUrl)
        val syntheticId = generateUuid()
        val persistentId = getPersistentId()

        val request = RecommendationRequest(articleSource, syntheticId, persistentId)
        val articles = ArticleMapper.toArticles(dataSource.fetchLorroRen(request))
            .sortedWith(ArticleDateComparator())
        // A count of zero or less returns the whole sorted list; for example, 10 articles with a
        // count of 3 give the 3 most recently modified.
        return@runCatching Success(
            if (lorroRenCount > 0) articles.take(lorroRenCount) else articles
        )
    }.getOrElse {
        return Failure(it)
    }

    private class ArticleDateComparator : Comparator<Article> {
        override fun compare(o1: Article, o2: Article): Int {
            // The arguments are swapped to sort in descending order, so articles whose
            // lastModified is LocalDateTime.MIN end up last.
            return compareValues(o2.lastModified, o1.lastModified)
        }
    }
}
