package com.jaltevio.data.news.remote.request

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.init.AppComponentFactory
import com.jaltevio.data.news.db.config.HomeConfigTopicsDbo
import com.jaltevio.domain.model.Topic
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

/** Jobs 5, 6 and 8: the home feed batch, the latest news and the puzzles, fetched and stored by the component's requests. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TopicRequestsTest {
    private val component = AppComponentFactory.builder()
        .appContextModule(ApplicationContextModule(ApplicationProvider.getApplicationContext())).build()
    private val topics = StandInServer.baseUrl() + "/content/v1/topics/"

    @Before
    fun start() {
        StandInServer.start()
    }

    @After
    fun close() = component.realm().writeBlocking { deleteAll() }

    @Test
    fun homeFeedBatchDropsRepeatsAndFailedTopics() = runBlocking {
        val result = component.topicRequest().execute(listOf(
            TopicRequest.Input(topics + "uk", "uk", "", presentingCount = 2),
            TopicRequest.Input(topics + "no-such-topic", "missing", ""),
            TopicRequest.Input(topics + "top-stories", "top-stories", "", presentingCount = 3),
        ))

        assertTrue(result is Success)
        val stored = component.realm().query(HomeConfigTopicsDbo::class).first().find()!!.newsTopicItems
        assertEquals(listOf("uk", "top-stories"), stored.map { it.key })
        assertEquals(listOf("101", "103"), stored[0].articles.map { it.id })
        assertEquals(listOf("102", "104", "105"), stored[1].articles.map { it.id })
    }

    @Test
    fun latestNewsIsStoredUnderItsKeyAndA4xxIsAClientError() = runBlocking {
        val uk = Topic(key = "uk", name = "UK", type = Topic.Type.Article, url = topics + "uk")
        val request = component.latestNewsRequest()

        assertTrue(request.execute(LatestNewsRequest.Input(StandInServer.baseUrl() + "/mynews/v1/latest", listOf(uk))) is Success)
        val stored = component.topicDao().latestTopic!!
        assertEquals("latestNewsTopic", stored.key)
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

        assertThrows(java.io.IOException::class.java) {
            runBlocking { request.execute(PuzzleRequest.Input(StandInServer.baseUrl() + "/puzzles/v1/missing", "premium_puzzles")) }
        }
    }
}
