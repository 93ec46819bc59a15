/*
 * Loads one MPU advert per test through AdvertRepository, built over an AdvertStrategyRegistry
 * with Robolectric's context. load() starts fetchAdvert on an Unconfined coroutine and idles the
 * main looper so the load can finish. Each test then casts the result to Failure and looks into
 * its error: an AdViewException carrying the container, or an IllegalStateException for an empty
 * ad unit.
 */
package obrivex

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import ads.Ad
import ads.AdContainer
import com.jaltevio.domain.api.ads.AdvertData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prebid.AdvertStrategyRegistry
import result.Failure
import result.Result

/**
 * One advert is loaded through the repository: plain GAM, or Prebid demand first when the
 * advert has a Prebid config. Ad Manager answers no fill here, so each ends in a Failure that
 * still carries the container.
 */
@RunWith(RobolectricTestRunner::class)
class AdvertLoadingTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val repository = AdvertRepository(AdvertStrategyRegistry(context))
    /**
     * The same MPU ad for every test; only the AdvertData around it changes.
     */
    private val mpu = Ad.MpuAd("news", "a-1", "https://news.example/a-1", null, 1)

    private fun load(data: AdvertData): Result<AdContainer, Throwable> {
        var result: Result<AdContainer, Throwable>? = null
        // Unconfined starts the load on the test thread; whatever it posts to the main looper runs
        // at the idle below.
        CoroutineScope(Dispatchers.Unconfined).launch { result = repository.fetchAdvert(data) }
        shadowOf(Looper.getMainLooper()).idle()
        // A null result means the coroutine was still suspended after the idle.
        return result ?: error("advert load did not finish")
    }

    @Test
    fun gamNoFillFailsWithTheAdView() {
        val failure = load(AdvertData("/6499/example/banner", mpu)) as Failure
        val container = (failure.error as AdViewException).adView
        // Plain data gives a BannerObriVex that is not the Prebid subclass.
        assertTrue(container is BannerObriVex && container !is PrebidBannerObriVex)
        // not active: the prefetched ad row shows its house card in its place
        assertFalse(container.isActive())
    }

    @Test
    fun aPrebidAdvertFetchesDemandBeforeLoading() {
        // The PrebidConfig is what routes the load through Prebid first.
        val data = AdvertData("/6499/example/banner", mpu, AdvertData.PrebidConfig("mpu-1", "article"))
        val failure = load(data) as Failure
        val container = (failure.error as AdViewException).adView
        assertTrue(container is PrebidBannerObriVex)
        assertFalse(container.isActive())
    }

    @Test
    fun aDisabledAdUnitIsRefusedWithoutLoading() {
        // An empty ad unit path fails with this message and carries no container.
        val failure = load(AdvertData("", mpu)) as Failure
        assertEquals("This ad unit is disabled.", (failure.error as IllegalStateException).message)
    }
}
