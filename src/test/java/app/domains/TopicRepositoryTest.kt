/*
 * Builds the whole application component on a Robolectric application and checks that refreshing a
 * config topic stores its articles in order. The config sync runs before the refresh so the topic
 * key can be resolved. The realm is wiped after each test, so a stored topic never carries into
 * the next test.
 */
package app.domains

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import app.init.AppComponentFactory
import dagger.hilt.android.internal.modules.ApplicationContextModule
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.server.StandInServer

/** The component's topic repository resolves a config topic by its key and loads its articles. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TopicRepositoryTest {
    private val component = AppComponentFactory.builder()
        .appContextModule(ApplicationContextModule(ApplicationProvider.getApplicationContext())).build()

    /**
     * Deleting every realm object after each test keeps this test's stored topic out of any later
     * test that uses the same database.
     */
    @After
    fun close() = component.realm().writeBlocking { deleteAll() }

    @Test
    fun aConfigTopicLoadsItsArticlesFromTheServer() = runBlocking {
        StandInServer.start()
        // The test WorkManager is initialised before the sync and the refresh run, ahead of any
        // component call into WorkManager.
        WorkManagerTestInitHelper.initializeTestWorkManager(ApplicationProvider.getApplicationContext())
        // The config has to be synced first, since the topic repository resolves "news_uk" from
        // the stored config.
        component.userSession().syncSubscriptions()

        component.topicRepository().refreshTopic("news_uk", true)

        // The !! fails the test if no topic was stored for the key, and the list check covers both
        // which articles arrived and their order.
        assertEquals(listOf("101", "103", "112", "113", "114"), component.topicDao().getNewsTopic("news_uk")!!.articles.map { it.id })
    }
}
