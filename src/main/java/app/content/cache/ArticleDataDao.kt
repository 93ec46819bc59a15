/*
 * Declares storage for ArticleNotificationEntity records. It has suspend insert, lookup and delete
 * by article id, deletion by an Instant cutoff, and clearing, plus Flow observers of the list and
 * its count.
 */
package app.content.cache

import app.content.model.ArticleNotificationEntity
import kotlinx.datetime.Instant
import kotlinx.coroutines.flow.Flow

interface ArticleDataDao {
    suspend fun insertArticleData(articleData: ArticleNotificationEntity)

    fun observeArticleDataList(): Flow<List<ArticleNotificationEntity>>

    fun observeArticleCount(): Flow<Int>

    suspend fun getArticleData(articleId: String): ArticleNotificationEntity?

    suspend fun deleteArticleData(articleId: String)

    suspend fun deleteArticlesOlderThan(cutoffTime: Instant)

    suspend fun clearArticleData()
}
