/*
 * Robolectric tests that drive AdViewModel.requestAd and read uiState. Settings come from
 * interface proxies built by config, and AdvertRepository is real. The FeatureToggle is fixed by
 * networkOn. One test idles the main looper until loading ends, and the other expects the toggle
 * alone to stop loading.
 */
package ad.ui

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.content.UserSession
import app.logging.FeatureToggle
import app.subscription.AppConfig
import java.lang.reflect.Proxy
import obrivex.AdvertRepository
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prebid.AdvertStrategyRegistry

/**
 * The full-page advert between swiped articles asks for its ad, retries a failed one and then
 * ends its spinner; with the network toggle off it ends at once without an ad.
 */
@RunWith(RobolectricTestRunner::class)
class AdViewModelTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Methods named in values return the given value, and others return 0, false or null by return
     * type. A primitive getter of any other type would get null and fail on unboxing, so only
     * interfaces whose other primitive getters go unused fit here.
     */
    private inline fun <reified T> config(vararg values: Pair<String, Any>): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, _ ->
            values.toMap()[m.name] ?: when (m.returnType) {
                Int::class.javaPrimitiveType -> 0
                Boolean::class.javaPrimitiveType -> false
                else -> null
            }
        } as T

    private fun viewModel(networkOn: Boolean) = AdViewModel(
        context,
        config<UserSession>("getAdUnitId" to "/6499/example/interstitial"),
        config<AppConfig>("isOfflineEnabled" to true),
        AdvertRepository(AdvertStrategyRegistry(context)),
        object : FeatureToggle { override val isEnabled = networkOn },
    )

    @Test
    fun aFailedAdEndsTheSpinnerAfterItsRetries() {
        val model = viewModel(networkOn = true)
        model.requestAd(adSlotIndex = 0)
        // Loading starts synchronously inside requestAd, before any looper task runs.
        assertTrue(model.uiState.value.isLoading)

        // Idles the main looper at most 20 times and stops once loading clears, so queued retries
        // get to run. A model still loading after that fails the next assertion.
        repeat(20) { if (model.uiState.value.isLoading) shadowOf(Looper.getMainLooper()).idle() }

        assertFalse(model.uiState.value.isLoading)
        // isSubscriptionEnabled is expected to be true once a failed ad has ended the spinner.
        assertTrue(model.uiState.value.isSubscriptionEnabled)
    }

    @Test
    fun withTheNetworkToggleOffNoAdIsRequested() {
        val model = viewModel(networkOn = false)
        model.requestAd(adSlotIndex = 0)
        // Checked with no looper idle, so with the toggle off the model must end loading within
        // requestAd itself.
        assertFalse(model.uiState.value.isLoading)
        assertFalse(model.uiState.value.isSuccessful)
    }
}
