package app.content.cache

import app.content.model.ArticleNotificationEntity
import h60.n_2
import y50.g_2

interface ArticleDataDao {
    suspend fun insertArticleData(articleData: ArticleNotificationEntity)

    fun observeArticleDataList(): g_2<List<ArticleNotificationEntity>>

    /**
     * Emits the current number of stored article entries as it changes.
     */
    fun observeArticleCount(): g_2<Int>

    suspend fun getArticleData(articleId: String): ArticleNotificationEntity?

    suspend fun deleteArticleData(articleId: String)

    /**
     * Removes entries older than the cutoff; newer ones stay.
     */
    suspend fun deleteArticlesOlderThan(cutoffTime: n_2)

    suspend fun clearArticleData()
}
