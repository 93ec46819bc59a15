/*
 * Turns ArticleDao rows into ArticleEngagement values and back. Every write goes through
 * saveEngagement's single insert, and reads are flows mapped from the DAO's observed rows. Sorting
 * by updatedAt happens here in memory, because the DAO's query has no ORDER BY.
 */
package app.domains

import app.content.EngagementRepository
import app.content.cache.ArticleDao
import app.content.model.toArticleEngagementDto
import app.content.model.toArticleEngagementDtoList
import app.content.model.toArticleEngagementEntity
import app.engagement.ArticleEngagement
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.datetime.Clock

/**
 * The articles the user has read, one engagement row per article in the articleEngagement table;
 * the reading history lists them newest first.
 */
class EngagementAccessor(private val articleDao: ArticleDao) : EngagementRepository {

    override suspend fun saveEngagement(engagement: ArticleEngagement) {
        articleDao.insertArticle(engagement.toArticleEngagementEntity())
    }

    /**
     * Opening an article again counts one more view and moves it to the top of the history.
     */
    override suspend fun startEngagement(articleId: String, headline: String): ArticleEngagement {
        // An existing row keeps its other counters and createdAt. It takes the new headline, sets
        // updatedAt to now and adds one view, so a row with 3 views is saved with 4. A missing row
        // starts at 1 view, with the ArticleEngagement defaults for everything else.
        val engagement = articleDao.getArticle(articleId)?.toArticleEngagementDto()
            ?.let { it.copy(headline = headline, updatedAt = Clock.System.now(), views = it.views + 1) }
            ?: ArticleEngagement(articleId = articleId, headline = headline, views = 1)
        saveEngagement(engagement)
        return engagement
    }

    override fun observeEngagements(): Flow<List<ArticleEngagement>> =
        articleDao.observeArticles().map { rows -> rows.toArticleEngagementDtoList().sortedByDescending { it.updatedAt } }

    override fun observeEngagement(articleId: String): Flow<ArticleEngagement?> =
        articleDao.observeArticle(articleId).map { it?.toArticleEngagementDto() }

    /** No engagement service is called from this tree; the records stay on the device. */
    override suspend fun syncEngagements() = Unit

    override suspend fun clearEngagements() {
        articleDao.clearArticles()
    }
}
