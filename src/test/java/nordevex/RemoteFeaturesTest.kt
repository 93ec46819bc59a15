package nordevex

import android.content.Context
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import app.analytics3.ExperimentTracker
import app.consent.ConsentManager
import app.features.AppInfo
import app.network.NetworkMonitor
import app.subscription.AppConfig
import features.remote.RemoteFeatureConfig
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.StandInServer

/**
 * J10: with consent the remote features are fetched, stored in `nordevex_prefs` and the
 * `dynamic-homefeed` feature is read back; withdrawing consent clears them.
 */
@RunWith(RobolectricTestRunner::class)
class RemoteFeaturesTest {

    private class Consent(consented: Boolean) : ConsentManager {
        val state = MutableStateFlow(consented)
        override fun observeConsentString() = MutableStateFlow<String?>(null)
        override fun observeConsented() = state
        override fun isPrivacyPromptShown() = true
        override fun hasConsented() = state.value
        override fun isConsented() = state.value
        override fun setConsented(consented: Boolean) { state.value = consented }
        override fun reset() {}
    }

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val flavor = Proxy.newProxyInstance(AppConfig::class.java.classLoader, arrayOf(AppConfig::class.java)) { _, method, _ ->
        if (method.name == "getPrivacyUrl") "PUB-7" else null
    } as AppConfig
    private val server = object : RemoteFeatureConfig {
        override val endpoint = StandInServer.baseUrl()
        override val apiKey = "sdk-key"
        override val namespace = StandInServer.baseUrl()
    }
    private val online = object : NetworkMonitor {
        override val online = flowOf(true)
        override fun isOnline() = true
    }
    private val experiments = object : ExperimentTracker {
        override fun trackExperimentResult(experimentKey: String, resultKey: String) {}
    }

    @After
    fun stop() = scope.cancel()

    @Test
    fun dynamicHomeFeedIsFetchedStoredAndReadBackUntilConsentIsWithdrawn() = runBlocking {
        StandInServer.start()
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "device-7")
        val consent = Consent(consented = true)
        val sdk = DefaultNordevexSdkManager(
            context, server, consent, AppInfo(1, "1.0", "", isDebug = false), flavor, { experiments }, scope, Dispatchers.IO, online,
        )
        sdk.initialize()
        val accessor = RemoteFeatureAccessor(LocalFeaturesDataSource(context), sdk, consent, flavor, scope, Dispatchers.IO)

        val feed = withTimeout(30_000) { accessor.dynamicHomeFeed.first { it != null } }!!
        assertEquals("${StandInServer.baseUrl()}/api/pub-7/homefeed", feed.homeFeedURL)
        assertEquals(4, feed.topStoriesCount)

        consent.setConsented(false)
        assertEquals(null, withTimeout(30_000) { accessor.dynamicHomeFeed.first { it == null } })
    }
}
