/*
 * Checks that with consent the dynamic home feed is fetched and read back, and that withdrawing
 * consent clears it. The component is built by hand on a plain Application, so nothing starts by
 * itself. The test grants consent, initializes the remote feature store, and waits on the
 * dynamicHomeFeed flow until a feed appears. It then checks that syncing subscriptions asks the
 * server for the home feed once more, and that withdrawing consent turns the flow back to null.
 * runBlocking holds the main thread, so awaitWhileTheMainLooperRuns idles the looper between short
 * waits.
 */
package nordevex

import android.app.Application
import android.content.Context
import android.os.Looper
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import app.init.AppComponentFactory
import dagger.hilt.android.internal.modules.ApplicationContextModule
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.server.StandInServer

/**
 * With consent the remote features are fetched, stored in `nordevex_prefs` and the
 * `dynamic-homefeed` feature is read back, and the config's home feed is then loaded from it;
 * withdrawing consent clears them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RemoteFeaturesTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * A fresh component for each test instance, built from the app context; its realm is emptied
     * after each test.
     */
    private val component = AppComponentFactory.builder().appContextModule(ApplicationContextModule(context)).build()

    @After
    fun close() = component.realm().writeBlocking { deleteAll() }

    @Test
    fun dynamicHomeFeedIsFetchedStoredAndReadBackUntilConsentIsWithdrawn() = runBlocking {
        val server = StandInServer.start()
        // Fixes ANDROID_ID in Robolectric's secure settings before any fetch.
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "device-7")
        val consent = component.consentManager()
        consent.setConsented(true)
        component.remoteFeatureStore().initialize() // as NordevexInitializer does at start
        val homeFeed = component.dynamicHomeFeedProvider().dynamicHomeFeed

        val feed = awaitWhileTheMainLooperRuns(homeFeed) { it != null }!!
        // The feed's URL is the server's base URL followed by the lowercased publication id and
        // "homefeed".
        assertEquals("${StandInServer.baseUrl()}/api/${component.appConfig().publicationId.lowercase()}/homefeed", feed.homeFeedURL)
        assertEquals(4, feed.topStoriesCount)
        // The server's shared state keeps a counter of home feed requests.
        val requests = server.state["homefeed.requests"] as AtomicInteger
        val before = requests.get()
        component.userSession().syncSubscriptions()
        // Exactly one more request shows that the sync loaded the home feed from the feature's
        // URL.
        assertEquals(before + 1, requests.get())

        consent.setConsented(false)
        assertEquals(null, awaitWhileTheMainLooperRuns(homeFeed) { it == null })
    }

    /** The flow's first value that [ok] takes, waited for up to 30 s while the main looper runs (this test holds the main thread). */
    private fun <T> awaitWhileTheMainLooperRuns(flow: Flow<T>, ok: (T) -> Boolean): T {
        val end = System.currentTimeMillis() + 30_000
        while (true) {
            // Waits at most 200 ms for a matching value. Wrapping it in a list tells a matching
            // null apart from the null that withTimeoutOrNull returns on timeout, which matters
            // when waiting for null.
            runBlocking { withTimeoutOrNull(200) { listOf(flow.first(ok)) } }?.let { return it.single() }
            check(System.currentTimeMillis() < end) { "timed out" }
            // Runs queued main-thread work so the flow can move on before the next try.
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
