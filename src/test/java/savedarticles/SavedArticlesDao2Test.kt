/*
 * Exercises SavedArticlesDao2 on a Realm holding only articles and saved entries. Two articles
 * exist; u1 saves a1 twice plus a2 and an unknown id, and u2 saves a1. The assertions show that
 * duplicates collapse, unknown ids are skipped, and removing an entry for one user leaves the
 * other user's entry in place.
 */
package savedarticles

import com.jaltevio.data.news.db.article.ArticleDbo
import com.jaltevio.data.news.db.savedarticles.SavedArticlesDbo
import io.realm.kotlin.Realm
import io.realm.kotlin.RealmConfiguration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Saving and unsaving is kept per user, saving twice keeps one entry, unknown articles are skipped. */
@RunWith(RobolectricTestRunner::class)
class SavedArticlesDao2Test {
    /**
     * This realm name is also used by SavedArticlesStoreTest. close deletes the realm's files
     * after each test.
     */
    private val config = RealmConfiguration.Builder(setOf(ArticleDbo::class, SavedArticlesDbo::class)).name("saved-test").build()
    private val realm = Realm.open(config)
    private val dao = SavedArticlesDao2(realm)

    @After
    fun close() = Realm.deleteRealm(config)

    /**
     * A user's saved entries mapped to the ids of their linked articles, giving null where an
     * entry has no article.
     */
    private fun saved(userId: String) = dao.getUserSavedArticles(userId).map { it.articleDbo?.id }

    @Test
    fun savesAndRemovesPerUser() = runBlocking {
        realm.write { listOf("a1", "a2").forEach { id -> copyToRealm(ArticleDbo().apply { this.id = id }) } }

        dao.insertAll(listOf("a1", "a1", "a2", "missing"), "u1")
        dao.insertAll(listOf("a1"), "u2")
        assertEquals(listOf("a1", "a2"), saved("u1"))

        dao.removeSavedArticles(listOf("a1"), "u1")
        assertEquals(listOf("a2"), saved("u1"))
        assertEquals(listOf("a1"), saved("u2"))
        // Two rows remain: u1's entry for a2 and u2's entry for a1.
        assertEquals(2, realm.query(SavedArticlesDbo::class).find().size)
    }
}
