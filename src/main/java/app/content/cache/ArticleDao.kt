package app.content.cache

import app.content.model.ArticleEngagementEntity
import y50.g_2

interface ArticleDao {
    suspend fun insertArticle(entity: ArticleEngagementEntity)

    /**
     * Emits the full article list again each time it changes.
     */
    fun observeArticles(): g_2<List<ArticleEngagementEntity>>

    suspend fun updateArticle(articleData: ArticleEngagementEntity)

    /**
     * Emits null while no article with this id exists.
     */
    fun observeArticle(articleId: String): g_2<ArticleEngagementEntity?>

    suspend fun getArticle(articleId: String): ArticleEngagementEntity?

    suspend fun clearArticles()
}
