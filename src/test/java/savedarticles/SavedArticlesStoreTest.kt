/*
 * Stores three articles and saves them for two users through SavedArticlesDao2. It then checks
 * each user's order and uniqueness, that id 999, which has no article, is dropped, and that the
 * article's savedArticleDbos backlinks list both users. Finally it removes by id for u1 and reads
 * the result back through the stream and getAll.
 */
package savedarticles

import com.jaltevio.data.news.db.article.ArticleDbo
import com.jaltevio.data.news.db.savedarticles.SavedArticlesDbo
import io.realm.kotlin.Realm
import io.realm.kotlin.RealmConfiguration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Saving articles per user keeps one entry per article, skips unknown ids, and removes by id. */
@RunWith(RobolectricTestRunner::class)
class SavedArticlesStoreTest {
    private val config = RealmConfiguration.Builder(setOf(ArticleDbo::class, SavedArticlesDbo::class)).name("saved-test").build()
    private val realm = Realm.open(config)

    @After
    fun close() = Realm.deleteRealm(config)

    @Test
    fun savedArticlesArePerUserAndUnique() = runBlocking {
        realm.write { listOf("101", "102", "103").forEach { id -> copyToRealm(ArticleDbo().apply { this.id = id }) } }
        val dao = SavedArticlesDao2(realm)

        dao.insertAll(listOf("101", "102", "999"), "u1")
        // 102 is already saved for u1, so this call adds only 103.
        dao.insertAll(listOf("102", "103"), "u1")
        dao.insertAll(listOf("101"), "u2")

        assertEquals(listOf("101", "102", "103"), dao.getUserSavedArticles("u1").map { it.articleDbo!!.id })
        // Four rows in all: u1's 101, 102 and 103, and u2's 101.
        assertEquals(4, realm.query(SavedArticlesDbo::class).find().size)
        // The article's backlinks name who saved it.
        assertEquals(setOf("u1", "u2"), realm.query(ArticleDbo::class, "id == $0", "101").first().find()!!.savedArticleDbos.map { it.userId }.toSet())

        // 999 was never saved, so only 102 is removed.
        dao.removeSavedArticles(listOf("102", "999"), "u1")
        assertEquals(listOf("101", "103"), dao.getUserSavedArticlesStream("u1").first().map { it.articleDbo!!.id })
        assertEquals(listOf("101", "103"), dao.getAll().map { it.articleDbo!!.id })
    }
}
