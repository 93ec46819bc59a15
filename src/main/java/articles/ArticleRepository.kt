/*
 * Declares storage access for article records: lookups by id or owner URL, bulk fetches, saved and
 * read state, and insert-or-update.
 */
package articles

import com.jaltevio.data.news.db.article.ArticleDbo

interface ArticleRepository {
  fun findArticle(articleId: String, articleOwnerUrl: String): ArticleDbo?

  fun isSavedByUser(articleId: String, userId: String?): Boolean

  fun getAllArticles(): List<ArticleDbo>

  fun getArticlesByIds(articleIds: List<String>): List<ArticleDbo>

  suspend fun markAsRead(id: String, isRead: Boolean)

  suspend fun upsertArticle(articleDbo: ArticleDbo)

  /**
   * Returns the stored articles found, paired with the requested ids that had no match.
   */
  fun getArticlesAndMissingIds(
    articleIds: List<String>,
  ): Pair<List<ArticleDbo>, List<String>>

  fun getArticle(id: String): ArticleDbo?
}
