/*
 * Fetches the podcast feed from StandInServer through the app's news API, maps it with
 * toPodcastDbo and writes it twice through PodcastDaoImpl. The Realm holds only the three podcast
 * classes. The assertions show the second upsert replaces the first rather than duplicating it:
 * two channels, eight episodes read newest first, and lookups by channel id.
 */
package podcast.dao

import app.di4.NetworkModule
import app.features.AppInfo
import app.news.mapping.toPodcastDbo
import com.jaltevio.data.news.db.podcast.EpisodeDbo
import com.jaltevio.data.news.db.podcast.PodcastDataDbo
import com.jaltevio.data.news.db.podcast.PodcastDbo
import io.realm.kotlin.Realm
import io.realm.kotlin.RealmConfiguration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.StandInServer

/** The podcast feed is stored once per channel and read back newest episode first. */
@RunWith(RobolectricTestRunner::class)
class PodcastStoreTest {
    /**
     * A named on-disk realm limited to these schema classes. close deletes its files after the
     * test.
     */
    private val config = RealmConfiguration.Builder(setOf(PodcastDbo::class, PodcastDataDbo::class, EpisodeDbo::class)).name("podcast-test").build()
    private val realm = Realm.open(config)

    @After
    fun close() = Realm.deleteRealm(config)

    @Test
    fun podcastsAreStoredPerChannelAndSyncedAgainInPlace() = runBlocking {
        StandInServer.start()
        val api = NetworkModule.provideNewsApi(OkHttpClient(), AppInfo(1, "1", StandInServer.baseUrl() + "/", true))
        val dao = PodcastDaoImpl(realm)
        val url = StandInServer.baseUrl() + "/podcasts/v1/channels"

        dao.upsertPodcast(api.getPodcast(url).toPodcastDbo())
        // A second identical upsert. The counts below stay at two channels and eight episodes only
        // if the existing rows are updated in place.
        dao.upsertPodcast(api.getPodcast(url).toPodcastDbo())

        assertEquals(listOf("The Morning Briefing", "Sport Talk"), dao.podcasts.first().map { it.channelName })
        val episodes = dao.getAllEpisodes()
        assertEquals(8, episodes.size)
        // The two newest episodes are the fourth of each channel. They are sorted before
        // comparing, so their order relative to each other is not checked.
        assertEquals(listOf("MGN1001-ep4", "MGN1002-ep4"), episodes.take(2).map { it.id }.sorted())
        // Comparing with the descending sort of the same dates shows getAllEpisodes returns them
        // newest first.
        assertEquals(episodes.map { it.publishedDate }.sortedDescending(), episodes.map { it.publishedDate })
        assertEquals(4, dao.getEpisodesByChannelId("MGN1002").size)
        assertEquals("Sport Talk", dao.observePodcastByChannelId("MGN1002").first().channelName)
    }
}
