/*
 * Keeps per-user saved-article links in Realm, where each SavedArticlesDbo pairs a user id with an
 * ArticleDbo. An insert looks the article up by id and copies a new link inside a write
 * transaction, but only when that user has none for it yet. A removal deletes every matching link
 * in one write. Reads return either a flow that updates on change or a one-off list.
 */
package savedarticles

import com.jaltevio.data.news.db.article.ArticleDbo
import com.jaltevio.data.news.db.savedarticles.SavedArticlesDbo
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.Realm
import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.ext.query
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import result.Failure
import result.Success

internal class SavedArticlesDao2(
    private val realm: Realm
) : SavedArticlesDao {

    /**
     * Emits the user's whole result list on each change, without the de-duplication that
     * getUserSavedArticles applies.
     */
    override fun getUserSavedArticlesStream(userId: String): Flow<List<SavedArticlesDbo>> =
        realm
            .query<SavedArticlesDbo>("userId == $0", userId)
            .asFlow()
            .map { it.list }

    /**
     * Keeps the first row for each article id. Rows with no article all share the null key, so
     * rows for ids a, a and none give two rows.
     */
    override fun getUserSavedArticles(userId: String): List<SavedArticlesDbo> =
        realm
            .query<SavedArticlesDbo>("userId == $0", userId)
            .find()
            .distinctBy { it.articleDbo?.id }
            .toList()

    override suspend fun removeSavedArticles(articleIds: List<String>, userId: String) {
        // All ids are deleted in one transaction, so the removals commit together.
        realm.write {
            deleteSavedArticles(articleIds, userId, this)
        }
    }

    override suspend fun insertAll(articleIds: List<String>, userId: String) {
        // Each id gets its own write, so earlier inserts stay committed even if a later one
        // throws.
        articleIds.forEach { insert(it, userId) }
    }

    // Errors are caught and dropped, so one failing article does not stop the others
    private suspend fun insert(articleId: String, userId: String) {
        try {
            Success(
                realm.write {
                    writeSavedArticle(articleId, userId, this)
                }
            )
        } catch (e: Throwable) {
            Failure(e)
        }
    }

    private fun writeSavedArticle(
        articleId: String,
        userId: String,
        mutableRealm: MutableRealm,
    ) {
        // An id with no stored article writes nothing.
        findArticleById(articleId)?.let { articleDbo ->
            val savedArticle =
                SavedArticlesDbo().apply {
                    // live version of the article inside this write transaction
                    this.articleDbo = mutableRealm.findLatest(articleDbo)
                    this.userId = userId
                }

            // Skips the copy when this user already links this article, so repeating an insert
            // adds no duplicate.
            if (mutableRealm.query<SavedArticlesDbo>(
                    "articleDbo.id == $0 AND userId == $1",
                    articleId,
                    userId
                ).find().isEmpty()
            ) {
                mutableRealm.copyToRealm(savedArticle, UpdatePolicy.ALL)
            }
        }
    }

    private fun deleteSavedArticles(
        articleIds: List<String>,
        userId: String,
        mutableRealm: MutableRealm,
    ) {
        articleIds.forEach {
            val savedArticlesDbo = mutableRealm.query<SavedArticlesDbo>(
                "articleDbo.id == $0 AND userId == $1",
                it,
                userId
            ).find()
            mutableRealm.delete(
                savedArticlesDbo
            )
        }
    }

    /**
     * Returns the first article with this id, or null, read from the realm outside the write
     * transaction.
     */
    fun findArticleById(articleId: String): ArticleDbo? =
        realm.query<ArticleDbo>("id == $0", articleId)
            .first()
            .find()


    /**
     * Covers every user, so two users who saved one article yield a single row.
     */
    override fun getAll(): List<SavedArticlesDbo> =
        realm.query<SavedArticlesDbo>().find().distinctBy { it.articleDbo?.id }
}
