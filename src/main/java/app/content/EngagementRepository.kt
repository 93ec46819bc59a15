/*
 * Contract for per-article engagement records: start one from an article id and headline, save it,
 * observe all of them or one by id, sync them and clear them.
 */
package app.content

import app.engagement.ArticleEngagement
import kotlinx.coroutines.flow.Flow

interface EngagementRepository {
    suspend fun saveEngagement(engagement: ArticleEngagement)
    suspend fun startEngagement(articleId: String, headline: String): ArticleEngagement
    fun observeEngagements(): Flow<List<ArticleEngagement>>
    fun observeEngagement(articleId: String): Flow<ArticleEngagement?>
    suspend fun syncEngagements()
    suspend fun clearEngagements()
}
