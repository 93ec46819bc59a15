package shortcuts

import android.app.Activity
import android.content.Context
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import androidx.test.core.app.ApplicationProvider
import app.content.TopicProgressStore
import app.domains.TypefaceLoader
import app.shortcuts.ShortcutsRepositoryTopicsImpl
import com.jaltevio.domain.model.Topic
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The saved topics after the first are published as launcher shortcuts carrying the extras the main screen reads. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the icons are glyphs measured and drawn into bitmaps
class TopicShortcutsTest {

    /**
     * Every topic has type Article. The url defaults to one built from the key, and the icon is
     * empty unless one is given.
     */
    private fun topic(key: String, name: String, icon: String = "", url: String = "https://example.test/$key") = Topic(key, name, Topic.Type.Article, icon = icon, url = url)

    /** The saved topics published through the app's shortcuts manager; what the system then holds. */
    private fun publish(context: Context, saved: List<Topic>): List<ShortcutInfo> {
        val store = object : TopicProgressStore {
            override suspend fun getIxdaVio(): List<Topic?> = saved
            override suspend fun saveProgress(topic: Topic, newPosition: Long) = TODO()
            override fun observeTopics(): Flow<List<Topic?>?> = TODO()
            override fun isTopicSaved(topicKey: String): Boolean = TODO()
            override suspend fun getLastPosition(): Long = TODO()
            override suspend fun clearTopicProgress(topicKey: String): Boolean = TODO()
            override suspend fun hasCompletedTopic(topicKey: String): Boolean = TODO()
            override suspend fun getCompletedTopics(): List<Topic?> = TODO()
        }
        // Dispatchers.Unconfined runs the manager's coroutines on the calling thread until they
        // first suspend, so work that does not suspend is done before the calls below return.
        val manager = ShortcutsManager(context, ShortcutsRepositoryTopicsImpl(context, TypefaceLoader(context), store, Activity::class.java), Dispatchers.Unconfined)

        // Clearing first means only shortcuts published by this call are read back.
        manager.clearShortcuts()
        manager.refreshShortcuts()
        return context.getSystemService(ShortcutManager::class.java)!!.dynamicShortcuts
    }

    @Test
    fun savedTopicsArePublishedWithTopicKeyAndTitle() { // their icons in the app's own icon font (assets)
        val context = ApplicationProvider.getApplicationContext<Context>()
        val saved = listOf(topic("home", "Home"), topic("sport", "Sport", icon = "e900"), topic("politics", "Politics"))

        val published = publish(context, saved).associateBy { it.id }
        // Home, the first saved topic, is absent, so only sport and politics are published.
        assertEquals(setOf("sport", "politics"), published.keys)
        val intent = published.getValue("sport").intent!!
        // isShortcutIntent recognises the intent as one of the manager's shortcuts. The main
        // screen reads its topicKey and activityTitle extras.
        assertTrue(ShortcutsManager.isShortcutIntent(intent))
        assertEquals("sport", intent.getStringExtra("topicKey"))
        assertEquals("Sport", intent.getStringExtra("activityTitle"))
        // The long label is "Open" followed by the topic name.
        assertEquals("Open Sport", published.getValue("sport").longLabel)
    }

    @Test
    fun savedPodcastAndPuzzleTopicsAreNotPublished() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val saved = listOf(topic("home", "Home"), topic("podcasts", "Podcasts", url = "appConfig://podcasts"),
            topic("puzzles", "Puzzles", url = "appConfig://puzzles"), topic("sport", "Sport"))

        // Of the four topics, home is dropped as the first, and podcasts and puzzles are dropped
        // for their urls, leaving only sport.
        assertEquals(listOf("sport"), publish(context, saved).map { it.id })
    }
}
