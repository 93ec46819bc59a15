/*
 * Loads the topic config and the home config from StandInServer through the news API, maps them
 * with toTopicConfigDbo and toHomeConfig, and saves them through RealmTopicConfigDataSource and
 * RealmHomeConfigDao. The Realm holds only the four config classes. The first test saves once,
 * edits a topic row directly in Realm the way a user's choice would be stored, saves the same
 * config again and checks that the edit survived. Before each test the server starts and the Realm
 * opens; afterwards the Realm file is deleted.
 */
package app.config.data

import app.di4.NetworkModule
import app.features.AppInfo
import app.news.mapping.toHomeConfig
import app.news.mapping.toTopicConfigDbo
import com.jaltevio.data.news.db.config.ConfigTopicDbo
import com.jaltevio.data.news.db.config.HomeConfigDbo
import com.jaltevio.data.news.db.config.HomeConfigItemDbo
import com.jaltevio.data.news.db.config.TopicConfigDbo
import io.realm.kotlin.Realm
import io.realm.kotlin.RealmConfiguration
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.StandInServer

/** The topics and home configs fetched from the server are stored, keeping the user's choices. */
@RunWith(RobolectricTestRunner::class)
class ConfigStoreTest {
    private val config = RealmConfiguration.Builder(
        setOf(TopicConfigDbo::class, ConfigTopicDbo::class, HomeConfigDbo::class, HomeConfigItemDbo::class)
    ).name("config-store-test").build()
    private lateinit var realm: Realm
    private val api = NetworkModule.provideNewsApi(OkHttpClient(), AppInfo(1, "1", StandInServer.baseUrl() + "/", true))
    /**
     * Both endpoints sit under this publication path; the tests append topics or home to it.
     */
    private val base = StandInServer.baseUrl() + "/v4/publications/1"

    @Before
    fun open() {
        StandInServer.start()
        realm = Realm.open(config)
    }

    @After
    fun close() = Realm.deleteRealm(config)

    @Test
    fun savingTheTopicConfigAgainKeepsSelectionAndOrder() = runBlocking {
        val store = RealmTopicConfigDataSource(realm)
        store.saveTopicConfig(api.getTopicConfig("$base/topics").toTopicConfigDbo(true))
        // Marks news_uk as selected at order 2 inside a write transaction, ahead of the second
        // save.
        realm.write { query(ConfigTopicDbo::class, "primaryKey == $0", "news_uk").first().find()!!.apply { isSelected = true; orderIndex = 2 } }

        // The second save of the same server config must keep isSelected and orderIndex on the
        // existing row rather than reset them.
        store.saveTopicConfig(api.getTopicConfig("$base/topics").toTopicConfigDbo(true))

        val uk = store.getConfigTopic("news_uk")!!
        assertTrue(uk.isSelected)
        assertEquals(2L, uk.orderIndex)
        // A topic that was never edited stays unselected, which shows the kept selection comes
        // from the edit and not from the config.
        assertFalse(store.getConfigTopic("news_world")!!.isSelected)
        assertEquals(listOf("news", "sport", "entertainment"), store.getGroupKeys().take(3))
        // getConfigTopicsByKeys returns the topics whose keys are not in the list. Asking with two
        // keys leaves out exactly those two, so the next line expects two fewer than
        // getConfigTopics.
        assertTrue(store.getConfigTopicsByKeys(listOf("news_uk", "sport_cricket")).none { it.primaryKey == "news_uk" || it.primaryKey == "sport_cricket" })
        assertEquals(store.getConfigTopics().size - 2, store.getConfigTopicsByKeys(listOf("news_uk", "sport_cricket")).size)
        assertTrue(store.getPushSectionTopics().isNotEmpty())
    }

    @Test
    fun homeConfigIsStoredWithItsItemsInOrder() = runBlocking {
        val dao = RealmHomeConfigDao(realm)
        // The first item is expected to be topStories, with its presentingCount and listStyle
        // taken from the server config.
        dao.saveHomeConfig(api.getHomeConfig("$base/home").toHomeConfig(true, null))

        val items = dao.fetchHomeConfigItems()
        assertEquals("topStories", items.first().configTopicDbo!!.key)
        assertEquals(10, items.first().presentingCount)
        // The podcasts item is found by key because its position in the list is not asserted.
        assertEquals("carousel", items.first { it.configTopicDbo!!.key == "podcasts" }.listStyle)
        // http topic urls carry the premium filter; app-handled urls stay as they are.
        assertTrue(items.first().configTopicDbo!!.url.endsWith("filterPremium=false"))
        assertEquals("appConfig://podcasts", items.first { it.configTopicDbo!!.key == "podcasts" }.configTopicDbo!!.url)
    }
}
