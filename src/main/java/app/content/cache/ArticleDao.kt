/*
 * Declares article engagement storage: suspend insert, update, lookup by id and clearing of
 * ArticleEngagementEntity records, plus Flow observers for all articles or one article.
 */
package app.content.cache

import app.content.model.ArticleEngagementEntity
import kotlinx.coroutines.flow.Flow

interface ArticleDao {
    suspend fun insertArticle(entity: ArticleEngagementEntity)

    fun observeArticles(): Flow<List<ArticleEngagementEntity>>

    suspend fun updateArticle(articleData: ArticleEngagementEntity)

    fun observeArticle(articleId: String): Flow<ArticleEngagementEntity?>

    suspend fun getArticle(articleId: String): ArticleEngagementEntity?

    suspend fun clearArticles()
}
