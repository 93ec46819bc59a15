/*
 * The three list calls suspend and take article ids in batches; getRetryCount alone is a plain
 * synchronous read.
 */
package saved

import com.github.michaelbull.result.Result
import com.jaltevio.domain.model.ArticleUi

/**
 * The signed-in user's saved articles (written for its implementation, app.domains.SavedArticlesAccessor,
 * and its readers, the saved articles screen and the article pages that save and unsave).
 */
interface ArticleRepository {
    /**
     * A failure arrives as the Result's Throwable side.
     */
    suspend fun fetchArticles(): Result<List<ArticleUi>, Throwable>

    suspend fun addSavedArticles(articleIds: List<String>)

    suspend fun removeSavedArticles(articleIds: List<String>)

    fun getRetryCount(): Int
}
