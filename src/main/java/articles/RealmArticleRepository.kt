/*
 * Implements the article repository on a Realm database, with reads querying the realm directly
 * and writes going through write transactions. upsertArticle first reads the stored copy to carry
 * over its read flag. Inside the transaction it swaps the incoming tags, primary tag and authors
 * for the transaction's latest versions of stored objects with the same ids, and copyToRealm with
 * UpdatePolicy.ALL then replaces the existing record. Saved state depends both on the article's
 * saved entries and on the SSO flag from AuthManager.
 */
package articles

import auth3.AuthManager
import com.jaltevio.data.news.db.article.ArticleDbo
import com.jaltevio.data.news.db.author.AuthorDbo
import com.jaltevio.data.news.db.tag.TagDbo
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.Realm
import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.ext.query
import io.realm.kotlin.ext.toRealmList

class RealmArticleRepository(
  private val realm: Realm,
  private val loginRepository: AuthManager
) : ArticleRepository {
  private fun getAuthors(): List<AuthorDbo> = realm.query<AuthorDbo>().find().toList()

  private fun getTags(): List<TagDbo> = realm.query<TagDbo>().find().toList()

  /**
   * For each incoming author, the transaction's latest version of a stored author with the same
   * authorId is used; otherwise the incoming object is kept. findLatest is needed because objects
   * from the outer query belong to the frozen realm, not the mutable one.
   */
  private fun mergeAuthors(
    articleDbo: ArticleDbo,
    authors: List<AuthorDbo>,
    realm: MutableRealm
  ): List<AuthorDbo> =
    articleDbo.authors.map { author ->
      val targetAuthor = authors.find { realm.findLatest(it)?.authorId == author.authorId }
      targetAuthor?.let { realm.findLatest(it) } ?: author
    }

  private fun mergeTags(articleDbo: ArticleDbo, tags: List<TagDbo>, realm: MutableRealm) =
    articleDbo.tags.map { tag ->
      val targetTag = tags.find { realm.findLatest(it)?.id == tag.id }
      targetTag?.let { realm.findLatest(it) } ?: tag
    }

  private fun mergeArticle(
    articleDbo: ArticleDbo,
    matchingArticle: ArticleDbo?,
    authors: List<AuthorDbo>,
    tags: List<TagDbo>,
    realm: MutableRealm
  ) =
    articleDbo.apply {
      // A brand-new article starts unread, while an existing one keeps its stored read flag across
      // re-downloads.
      this.isRead = matchingArticle?.isRead ?: false
      this.tags = mergeTags(this, tags, realm).toRealmList()
      // Keeps the incoming primary tag, which may be null, if no stored tag matches.
      this.primaryTag = tags.find { it.id == this.primaryTag?.id }?.let { realm.findLatest(it) }
        ?: this.primaryTag

      this.authors = mergeAuthors(this, authors, realm).toRealmList()
    }

  /**
   * Returns the first article whose id or owner URL matches, or null when none does.
   */
  override fun findArticle(articleId: String, articleOwnerUrl: String) =
    realm
      .query<ArticleDbo>(
        "id == $0 OR ownerUrl == $1",
        articleId,
        articleOwnerUrl
      )
      .first()
      .find()

  override fun isSavedByUser(
    articleId: String,
    userId: String?,
  ) =
    getArticle(articleId)?.savedArticleDbos?.find { it.userId == userId }?.let {
      // Yields true only when userId is non-null, a saved entry for that user exists and SSO is
      // enabled; every other case falls to false.
      userId != null && loginRepository.isSsoEnabled
    } ?: false

  override fun getAllArticles(): List<ArticleDbo> {
    return realm.query<ArticleDbo>().find().toList()
  }

  override fun getArticlesByIds(articleIds: List<String>) =
    realm
      .query<ArticleDbo>(
        "id == ANY ${articleIds.joinToString(", ", "{ ", " }") { "\"$it\"" }}"
      )
      .find()
      .toList()

  override suspend fun markAsRead(id: String, isRead: Boolean) {
    // Does nothing when no article has this id.
    realm.write {
      query<ArticleDbo>("id == $0", id)
        .first()
        .find()
        ?.isRead = isRead
    }
  }

  override suspend fun upsertArticle(articleDbo: ArticleDbo) {
    // Read before the write transaction so that mergeArticle can copy the stored read flag.
    val matchingArticle: ArticleDbo? = getArticle(articleDbo.id)

    realm.write {
      copyToRealm(
        mergeArticle(
          articleDbo,
          matchingArticle,
          getAuthors(),
          getTags(),
          this
        ),
        updatePolicy = UpdatePolicy.ALL
      )
    }
  }

  override fun getArticlesAndMissingIds(
    articleIds: List<String>,
  ): Pair<List<ArticleDbo>, List<String>> {
    val dbArticles = getArticlesByIds(articleIds)
    val articleIdsMutableList = articleIds.toMutableList()
    // For requested ids [a, b, c] with a and c stored, the missing list is [b]; removeAll drops
    // every occurrence of a found id.
    articleIdsMutableList.removeAll(dbArticles.map { it.id })
    return Pair(dbArticles, articleIdsMutableList.toList())
  }

  override fun getArticle(id: String): ArticleDbo? {
    // Returns the first match or null.
    return realm.query<ArticleDbo>("id == $0", id).first().find()
  }
}
