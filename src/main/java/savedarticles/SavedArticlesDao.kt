/*
 * Defines access to each user's saved articles. Reads come as a live stream or as a one-off list.
 * Insert and removal take a list of article ids and suspend. getAll is the only read not tied to a
 * user.
 */
package savedarticles

import com.jaltevio.data.news.db.savedarticles.SavedArticlesDbo
import kotlinx.coroutines.flow.Flow

interface SavedArticlesDao {
    fun getUserSavedArticlesStream(userId: String): Flow<List<SavedArticlesDbo>>

    fun getUserSavedArticles(userId: String): List<SavedArticlesDbo>

    suspend fun removeSavedArticles(articleIds: List<String>, userId: String)

    suspend fun insertAll(articleIds: List<String>, userId: String)

    fun getAll(): List<SavedArticlesDbo>
}
