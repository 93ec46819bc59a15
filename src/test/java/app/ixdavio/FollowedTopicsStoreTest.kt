/*
 * Runs IxdaVioDao on its own realm that holds only SavedTopicDbo, and deletes that realm after the
 * test. A user's followed topics, tags and authors are one list, ordered by position and kept per
 * user. The test follows, refuses a duplicate, moves an entry, unfollows one and checks that the
 * positions close up.
 */
package app.ixdavio

import com.jaltevio.data.news.db.ixdavio.SavedTopicDbo
import io.realm.kotlin.Realm
import io.realm.kotlin.RealmConfiguration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A user's followed topics, tags and authors keep gap-free positions through follow, move and unfollow. */
@RunWith(RobolectricTestRunner::class)
class FollowedTopicsStoreTest {
    private val config = RealmConfiguration.Builder(setOf(SavedTopicDbo::class)).name("followed-test").build()
    private val realm = Realm.open(config)

    @After
    fun close() = Realm.deleteRealm(config)

    /**
     * Each row holds one of a topic key, tag id or author id, and the first one that is not null
     * is used.
     */
    private fun IxdaVioDao.keys(user: String) = getIxdaVio(user).map { it.topicKey ?: it.tagId ?: it.authorId }

    @Test
    fun followMoveAndUnfollowKeepOrder() = runBlocking {
        val dao = IxdaVioDao(realm)
        assertTrue(dao.saveTopic("u1", "news_uk"))
        assertTrue(dao.saveTag("u1", "901"))
        assertTrue(dao.saveAuthor("u1", "501"))
        assertTrue(dao.saveTopic("u1", "sport_cricket"))
        // A second follow of the same key by the same user returns false. The same key for "u2"
        // succeeds, so follows are kept per user.
        assertFalse("a second follow is refused", dao.saveTopic("u1", "news_uk"))
        assertTrue(dao.saveTopic("u2", "news_uk"))

        // Before the move the order is news_uk, 901, 501, sport_cricket. Moving sport_cricket to 0
        // shifts the other three down by one place.
        dao.reorderTopic("u1", "sport_cricket", 0)
        assertEquals(listOf("sport_cricket", "news_uk", "901", "501"), dao.keys("u1"))

        assertTrue(dao.removeTopic("u1", "901"))
        assertEquals(listOf("sport_cricket", "news_uk", "501"), dao.keys("u1"))
        // Removing the tag at position 2 renumbers the rest to 0, 1, 2, with no gap.
        assertEquals(listOf(0L, 1L, 2L), dao.getIxdaVio("u1").map { it.order })
        // The stream's first emission gives the same list as the one-off read.
        assertEquals(listOf("sport_cricket", "news_uk", "501"), dao.getIxdaVioStream("u1").first().map { it.topicKey ?: it.authorId })
        assertTrue(dao.isSaved("u2", "news_uk"))
        assertFalse(dao.isSaved("u2", "501"))
        // Removing a key the user never followed returns false.
        assertFalse(dao.removeTopic("u1", "missing"))
    }
}
