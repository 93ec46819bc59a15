/*
 * Checks that ad context is cached once per article, using a private realm that holds only
 * MantisDbo. The test gets a Mantis API from NetworkModule pointed at StandInServer, fetches
 * context for three ids twice, and saves each answer through MantisDaoImpl. It then reads the rows
 * back by article id. @After deletes the realm files through the same configuration.
 */
package mantis

import app.di4.NetworkModule
import app.features.AppInfo
import app.news.mapping.toIdsRequestBody
import app.news.mapping.toMantisList
import com.google.gson.JsonParser
import com.jaltevio.data.news.db.mantis.MantisDbo
import io.realm.kotlin.Realm
import io.realm.kotlin.RealmConfiguration
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.StandInServer

/** Ad context fetched for article ids is cached once per id; unknown articles get none. */
@RunWith(RobolectricTestRunner::class)
class MantisCacheTest {
    /**
     * Its own name keeps this realm apart from the app's.
     */
    private val config = RealmConfiguration.Builder(setOf(MantisDbo::class)).name("mantis-test").build()
    private val realm = Realm.open(config)

    @After
    fun close() = Realm.deleteRealm(config)

    @Test
    fun contextIsCachedOncePerArticle() = runBlocking {
        StandInServer.start()
        val api = NetworkModule.provideMantisApi(OkHttpClient(), AppInfo(1, "1", StandInServer.baseUrl() + "/", true))
        val dao = MantisDaoImpl(realm)
        val url = StandInServer.baseUrl() + "/mantis/v1/context"
        val ids = listOf("paper_104", "paper_101", "paper_999")

        // The same answer is saved twice, so a second save must not add rows.
        repeat(2) { dao.saveMantisData(api.getMantisRequestData(url, "key", ids.toIdsRequestBody()).body()!!.result.toMantisList()) }

        // mantisData holds JSON text; its "mantis" field carries the context.
        val opinion = JsonParser.parseString(dao.findByArticleId("paper_104")!!.mantisData).asJsonObject
        assertEquals("sensitive", opinion["mantis"].asString)
        assertEquals("safe", JsonParser.parseString(dao.findByArticleId("paper_101")!!.mantisData).asJsonObject["mantis"].asString)
        assertNull(dao.findByArticleId("paper_999"))
        // Two rows for three requested ids after two saves: no duplicates, and none for the
        // unknown article.
        assertEquals(2, realm.query(MantisDbo::class).find().size)
        // With an empty key the same request answers HTTP 403.
        assertEquals(403, api.getMantisRequestData(url, "", ids.toIdsRequestBody()).code())
    }
}
