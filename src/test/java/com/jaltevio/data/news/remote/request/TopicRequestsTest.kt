/*
 * Tests three fetch-and-store paths with a freshly built component against StandInServer. The
 * home-feed batch from the topic request manager ends up in HomeConfigTopicsDbo. LatestNewsRequest
 * stores the result under "latestNewsTopic" and reports a 4xx as a Failure wrapping
 * HttpClientError. PuzzleRequest stores under the key it is given and throws IOException for a
 * missing list. The server is started before each test and Realm is emptied after it.
 */
package com.jaltevio.data.news.remote.request

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.init.AppComponentFactory
import com.jaltevio.data.news.db.config.HomeConfigTopicsDbo
import com.jaltevio.domain.model.Topic
import androidx.work.testing.WorkManagerTestInitHelper
import homefeed.HomeFeedTopic
import dagger.hilt.android.internal.modules.ApplicationContextModule
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import result.Failure
import result.Success
import standin.server.StandInServer

/** The home feed (through the topic request manager), the latest news and the puzzles, fetched and stored. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TopicRequestsTest {
    private val component = AppComponentFactory.builder()
        .appContextModule(ApplicationContextModule(ApplicationProvider.getApplicationContext())).build()
    /**
     * This base URL plus a topic key gives a topic's feed address.
     */
    private val topics = StandInServer.baseUrl() + "/content/v1/topics/"

    @Before
    fun start() {
        StandInServer.start()
    }

    @After
    fun close() = component.realm().writeBlocking { deleteAll() }

    @Test
    fun homeFeedBatchDropsRepeatsFailedAndLocalTopics() = runBlocking {
        // Only this test sets up the test WorkManager, and it does so before the topic request
        // manager is obtained.
        WorkManagerTestInitHelper.initializeTestWorkManager(ApplicationProvider.getApplicationContext())
        val manager = component.topicRequestManager()
        fun topic(key: String, url: String = topics + key) = Topic(key = key, name = key, type = Topic.Type.Article, url = url)

        // Of the four topics only "uk" and "top-stories" may be stored, in input order.
        // "no-such-topic" and the appConfig newsletter must not be. The stored lists expected are
        // 101, 103 for uk and 102, 104, 105 for top-stories.
        manager.requestHomeFeedData(listOf(
            HomeFeedTopic(topic("uk"), 2),
            HomeFeedTopic(topic("no-such-topic"), 5),
            HomeFeedTopic(topic("top-stories"), 3),
            HomeFeedTopic(topic("newsletter", "appConfig://newsletter"), 1),
        ))

        val stored = component.realm().query(HomeConfigTopicsDbo::class).first().find()!!.newsTopicItems
        assertEquals(listOf("uk", "top-stories"), stored.map { it.key })
        assertEquals(listOf("101", "103"), stored[0].articles.map { it.id })
        assertEquals(listOf("102", "104", "105"), stored[1].articles.map { it.id })
        // Once the batch returns, "uk" is no longer loading and has a request timestamp above
        // zero.
        assertTrue(!manager.isLoading("uk") && manager.getTopicLastRequestTimestamp("uk") > 0)
    }

    @Test
    fun latestNewsIsStoredUnderItsKeyAndA4xxIsAClientError() = runBlocking {
        val uk = Topic(key = "uk", name = "UK", type = Topic.Type.Article, url = topics + "uk")
        val request = component.latestNewsRequest()

        assertTrue(request.execute(LatestNewsRequest.Input(StandInServer.baseUrl() + "/mynews/v1/latest", listOf(uk))) is Success)
        val stored = component.topicDao().latestTopic!!
        assertEquals("latestNewsTopic", stored.key)
        // containsAll ignores order and allows extra ids.
        assertTrue(stored.articles.map { it.id }.containsAll(listOf("101", "103", "112")))

        val error = request.execute(LatestNewsRequest.Input(StandInServer.baseUrl() + "/mynews/v1/missing", listOf(uk)))
        assertTrue((error as Failure).error is LatestNewsRequest.HttpClientError)
    }

    @Test
    fun puzzlesAreStoredUnderTheirKeyAndAMissingListThrows() = runBlocking<Unit> {
        val request = component.puzzleRequest()
        request.execute(PuzzleRequest.Input(StandInServer.baseUrl() + "/puzzles/v1/puzzles", "premium_puzzles"))

        val stored = component.topicDao().getPuzzleTopic()!!
        assertEquals("premium_puzzles", stored.key)
        assertTrue(stored.puzzles.isNotEmpty() && stored.puzzles.all { it.url.isNotEmpty() })

        // The inner runBlocking is needed because assertThrows takes a plain lambda, not a
        // suspending one. A missing puzzle list must surface as a thrown IOException, not as a
        // Failure result.
        assertThrows(java.io.IOException::class.java) {
            runBlocking { request.execute(PuzzleRequest.Input(StandInServer.baseUrl() + "/puzzles/v1/missing", "premium_puzzles")) }
        }
    }
}
