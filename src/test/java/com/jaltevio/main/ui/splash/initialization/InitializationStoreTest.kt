/*
 * Runs the initialization store against StandInServer as a later launch. The store is built from
 * the Dagger component's executor and MVIKotlin's DefaultStoreFactory. Setup order matters:
 * subscriptions are synced first so the stored config exists, then the launch count is raised so
 * this run counts as a later launch. The test pumps the main looper until the store leaves
 * Loading. It then checks for one sponsorship request, the stored version code and a non-empty
 * byte cache. Realm is emptied after each test so no state carries into the next.
 */
package com.jaltevio.main.ui.splash.initialization

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.init.AppComponentFactory
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import dagger.hilt.android.internal.modules.ApplicationContextModule
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.server.StandInServer

/** On a later launch the initialization store fetches the sponsorship image and keeps its daily limit. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InitializationStoreTest {
    /**
     * JUnit makes a new test instance per test, so each test builds its own component; its realm
     * is the one cleared in close.
     */
    private val component = AppComponentFactory.builder()
        .appContextModule(ApplicationContextModule(ApplicationProvider.getApplicationContext())).build()

    @After
    fun close() = component.realm().writeBlocking { deleteAll() }

    @Test
    fun laterLaunchWithSplashTakeoverLoadsTheSponsorshipAndStoresItsDailyLimit() {
        val server = StandInServer.start()
        // The server's request counter is shared, so it is read before the run; before + 1 then
        // means exactly one fetch happened during this test.
        val requests = server.state["sponsorship.requests"] as AtomicInteger
        val before = requests.get()
        // A launch after the first, with the config (splash takeover on) stored by an earlier one.
        runBlocking { component.userSession().syncSubscriptions() }
        component.appPreferences().incrementLaunchCount()

        val store = InitializationStoreFactory(DefaultStoreFactory(), component.initializationExecutor()).createStore()
        // Polls every 20 ms for up to 30 s, idling the main looper each pass so posted store work
        // runs; on timeout the loop just ends and the assertion below reports the leftover state.
        val deadline = System.currentTimeMillis() + 30_000
        while (store.state == InitializationContract.State.Loading && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        // A Loading state here means the 30 s deadline ran out.
        assertEquals(InitializationContract.State.Success(true), store.state)
        assertEquals(before + 1, requests.get())
        assertEquals(2, component.appPreferences().getVersionCode())
        assertTrue(component.appPreferences().getCachedBytes()!!.isNotEmpty())
        // Disposing the store stops its work before the test ends.
        store.dispose()
    }
}
