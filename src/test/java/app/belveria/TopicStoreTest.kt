/*
 * Fetches topics from StandInServer through the news API, maps their articles with createMapper
 * and stores them with TopicDao in a Realm named for this test, then reads them back.
 * fetchAndStore sends the stored ETag, or an empty string when there is none, so the first call
 * for a key gets 200 and a repeat gets 304. Before each test the server starts and the Realm
 * opens; afterwards the Realm file is deleted so no data carries into the next test.
 */
package app.belveria

import app.di4.NetworkModule
import app.features.AppInfo
import app.news.mapping.createMapper
import app.podcast.RealmPodcastUpdateStore
import com.jaltevio.data.news.db.article.ArticleDbo
import com.jaltevio.data.news.db.topic.NewsTopicDbo
import io.realm.kotlin.Realm
import io.realm.kotlin.RealmConfiguration
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.StandInServer

/** A topic fetched from the server is mapped and stored with its ETag; the ETag then gives 304. */
@RunWith(RobolectricTestRunner::class)
class TopicStoreTest {
    private val config = RealmConfiguration.Builder(setOf(NewsTopicDbo::class, ArticleDbo::class)).name("topic-store-test").build()
    private lateinit var realm: Realm
    private val api = NetworkModule.provideNewsApi(OkHttpClient(), AppInfo(1, "1", StandInServer.baseUrl() + "/", true))

    @Before
    fun open() {
        StandInServer.start()
        realm = Realm.open(config)
    }

    @After
    fun close() = Realm.deleteRealm(config)

    private suspend fun fetchAndStore(dao: TopicDao, key: String): Int {
        val url = StandInServer.baseUrl() + "/content/v1/topics/$key?count=3"
        // When no ETag is stored for the key, an empty string is sent in its place.
        val response = api.getTopic(dao.getETag(key) ?: "", url)
        // When the response has no body, its status code is returned and nothing is saved, so the
        // topic and ETag stored earlier stay as they were.
        val body = response.body() ?: return response.code()
        val mapper = createMapper("The Paper", isPodcastEnabled = true, areImageAlternatesEnabled = true)
        // mapNotNull drops the articles the mapper returns null for. The key and the response's
        // ETag header are set on the topic before it is saved.
        dao.saveNewsTopic(NewsTopicDbo(body.articles.mapNotNull(mapper)).apply {
            this.key = key
            eTag = response.headers()["ETag"]
        })
        return response.code()
    }

    @Test
    fun topicIsStoredAndUnchangedTopicAnswers304() = runBlocking {
        val dao = TopicDao(realm, RealmPodcastUpdateStore(realm))
        assertEquals(200, fetchAndStore(dao, "uk"))
        assertEquals(200, fetchAndStore(dao, "top-stories"))

        val uk = dao.getNewsTopic("uk")!!
        // The count=3 query asks for three articles, and the test expects them in the server's
        // order: 101, 103 and 112.
        assertEquals(listOf("101", "103", "112"), uk.articles.map { it.id })
        val first = uk.articles.first()
        assertEquals("Rail timetable overhaul brings later trains to northern towns", first.title)
        assertEquals("UK", first.primaryTag!!.name)
        assertEquals(2, first.content.size)
        // An article in two topics is stored once and found from both.
        assertEquals(setOf("uk", "top-stories"), dao.getTopicsForArticle("101").map { it.key }.toSet())
        assertTrue(dao.getETag("uk")!!.isNotEmpty())

        // This third fetch for uk sends the ETag stored by the first one, and the test expects the
        // server to answer 304.
        assertEquals(304, fetchAndStore(dao, "uk"))
        // deleteTopic is expected to return true when it removes the topic, after which the topic
        // can no longer be read.
        assertTrue(dao.deleteTopic("uk"))
        assertNull(dao.getNewsTopic("uk"))
    }
}
