/*
 * Checks the custom targeting and content URL that each Ad subtype builds in createRequestFor. mpu
 * makes an MpuAd for one article with a chosen slot and optional targeting JSON. The tests compare
 * keys such as templ, storymeta, oid, index, hivis and slotName. The last test builds the real app
 * component after starting StandInServer, so an article's cached JSON feeds a LeaderBoardAd.
 */
package adrequest

import ads.Ad
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.init.AppComponentFactory
import com.google.gson.JsonObject
import dagger.hilt.android.internal.modules.ApplicationContextModule
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.server.StandInServer

/** Each advert type gets its Ad Manager request with the article's targeting. */
@RunWith(RobolectricTestRunner::class)
class AdRequestTargetingTest {

    /**
     * The section string holds two pipe-separated names. storymeta expects them lowercased,
     * trimmed and joined by a comma, giving "politics,local news".
     */
    private fun mpu(slot: Int, mantis: JsonObject? = null) =
        Ad.MpuAd("Politics | Local News", "a-42", "https://news.example/a-42", mantis, slot)

    @Test
    fun articleMpuCarriesArticleTargeting() {
        val request = mpu(slot = 3).createRequestFor()
        val targeting = request.customTargeting

        assertEquals("article", targeting.getString("templ"))
        assertEquals("app", targeting.getString("platform"))
        assertEquals("politics,local news", targeting.getString("storymeta"))
        assertEquals("a-42", targeting.getString("oid"))
        assertEquals("9003", targeting.getString("index"))
        // With no JSON object, both mantis keys fall back to unknown.
        assertEquals("unknown", targeting.getString("mantis"))
        assertEquals("unknown", targeting.getString("mantis_context"))
        // hivis is absent for slot 3 but set to y for slots 0 and 1, so only some slots are
        // flagged.
        assertFalse(targeting.containsKey("hivis"))
        assertEquals("https://news.example/a-42", request.contentUrl)
    }

    @Test
    fun firstMpuIsThePrimisSlotAndHighlyVisible() {
        val targeting = mpu(slot = 0).createRequestFor().customTargeting

        // Slot 0 expects an index unlike slot 3's and also gets a named slot.
        assertEquals("9996", targeting.getString("index"))
        assertEquals("div-gpt-ad-app-primis-slot", targeting.getString("slotName"))
        assertEquals("y", targeting.getString("hivis"))
    }

    @Test
    fun mantisKeysReplaceTheUnknownDefaults() {
        // Values from the JSON object replace the unknown defaults key by key.
        val mantis = JsonObject().apply { addProperty("mantis", "safe"); addProperty("mantis_context", "politics") }
        val targeting = mpu(slot = 1, mantis = mantis).createRequestFor().customTargeting

        assertEquals("safe", targeting.getString("mantis"))
        assertEquals("politics", targeting.getString("mantis_context"))
        assertEquals("9001", targeting.getString("index"))
        assertEquals("y", targeting.getString("hivis"))
    }

    @Test
    fun fullScreenAdUsesTheInterstitialIndex() {
        val targeting = Ad.FullScreenBannerAd(adSlotIndex = 0).createRequestFor().customTargeting
        // A full-screen ad in slot 0 expects an index different from an MPU's in slot 0.
        assertEquals("9998", targeting.getString("index"))
    }

    /** The Mantis context the app caches for an article (here from the stand-in) goes into the article's sticky banner request. */
    @Test
    @Config(application = Application::class)
    fun theCachedMantisContextTargetsTheStickyBanner() = runBlocking {
        // Started before the component is built; the sync and article caching below run against
        // it.
        StandInServer.start()
        val component = AppComponentFactory.builder()
            .appContextModule(ApplicationContextModule(ApplicationProvider.getApplicationContext())).build()
        try {
            component.userSession().syncSubscriptions()
            component.articleJsonStore().cacheArticles(listOf("104"))
            // The JSON read back from the cache is passed to LeaderBoardAd as its targeting
            // object, and its mantis value is expected to be sensitive.
            val mantis = component.articleJsonStore().getArticleJson("104")
            val targeting = Ad.LeaderBoardAd("Opinion", "104", "https://news.example/104", mantis, 0).createRequestFor().customTargeting

            assertEquals("sensitive", targeting.getString("mantis"))
            assertEquals("9999", targeting.getString("index"))
        } finally {
            // In finally, so the Realm database is emptied even when an assertion fails and cached
            // articles don't reach other tests.
            component.realm().writeBlocking { deleteAll() }
        }
    }
}
