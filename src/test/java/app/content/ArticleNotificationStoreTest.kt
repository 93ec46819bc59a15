/*
 * Uses the database from DatabaseModule and its DAO, through OfflineArticleNotificationRepository,
 * to add two article pushes. It reads them back from the notifications flow and the badge count,
 * marks all of them seen and removes one. Every flow is read with first(), so each check sees the
 * table as the preceding suspend call left it; the database is closed at the end.
 */
package app.content

import androidx.test.core.app.ApplicationProvider
import database.DaoModule
import database.DatabaseModule
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A received article push is stored in the articleNotification table; mark read and removal. */
@RunWith(RobolectricTestRunner::class)
class ArticleNotificationStoreTest {

    @Test
    fun storedPushesAreListedCountedMarkedReadAndRemoved() = runBlocking {
        val db = DatabaseModule.provideDatabase(ApplicationProvider.getApplicationContext())
        val repository = OfflineArticleNotificationRepository(DaoModule.provideTopicDao(db), Dispatchers.IO)
        repository.addNotification("a1", "Storm reaches the coast", "Weather")
        // A push with an empty section is still stored and listed.
        repository.addNotification("a2", "Council votes on budget", "")
        assertEquals(setOf("a1", "a2"), repository.notifications.first().map { it.articleId }.toSet())
        assertEquals("Storm reaches the coast", repository.notifications.first().first { it.articleId == "a1" }.headline)
        // The badge counts unread pushes: two before they are marked seen, zero after.
        assertEquals(2, repository.observeBadgeCount().first())

        repository.markAllNotificationsSeen()
        assertEquals(0, repository.observeBadgeCount().first())
        assertTrue(repository.notifications.first().all { it.isRead })

        // Removal is by article id, which leaves only a2.
        repository.removeNotification("a1")
        assertEquals(listOf("a2"), repository.notifications.first().map { it.articleId })
        db.close()
    }
}
