/*
 * Contract for saving, caching and clearing articles, and for reading one back by id as a nullable
 * Gson JsonObject.
 */
package app.content

import com.google.gson.JsonObject
import com.jaltevio.domain.model.ArticleUi

interface ArticleJsonStore {
    suspend fun saveArticles(articleIdList: List<ArticleUi>)
    suspend fun cacheArticles(articleIds: List<String>)
    suspend fun clearCache()
    fun getArticleJson(articleId: String): JsonObject?
}
