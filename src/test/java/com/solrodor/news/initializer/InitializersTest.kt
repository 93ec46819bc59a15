/*
 * Runs startup initializers directly on a ComponentTestApp and checks what they do later to the
 * package manager, the realm and a migration service's state. Each test seeds preferences, tokens
 * or realm rows through the app's singleton component, calls an initializer's create with the same
 * app, then polls with until while the main looper is drained. The After hook empties the realm,
 * so rows seeded or copied by one test never reach the next.
 */
package com.solrodor.news.initializer

import android.content.ComponentName
import android.content.pm.PackageManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.content.ProgressState
import app.init.AppComponentFactory
import com.jaltevio.data.news.db.author.AuthorDbo
import com.jaltevio.data.news.db.config.ConfigTopicDbo
import com.jaltevio.data.news.db.ixdavio.SavedTopicDbo
import com.jaltevio.data.news.db.tag.TagDbo
import com.jaltevio.media.mediasession.MediaPlaybackService
import com.jaltevio.main.ui.external.ComponentTestApp
import io.realm.kotlin.ext.query
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.server.StandInServer

/** The start's initializers that act on later events or stored state, each run as androidx.startup runs it, on an application holding the app's component. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ComponentTestApp::class)
class InitializersTest {
    /**
     * The application Robolectric builds from the Config annotation, typed as the test app so its
     * generated component can be reached.
     */
    private val app = ApplicationProvider.getApplicationContext<ComponentTestApp>()
    /**
     * The same singleton the initializers resolve from app, so rows and tokens written through it
     * here are the ones they read.
     */
    private val component = app.generatedComponent() as AppComponentFactory.SingletonCImpl

    @After
    fun close() = component.realm().writeBlocking { deleteAll() }

    /**
     * Checks the condition up to 400 times, and each failing check idles the main looper and
     * sleeps 50 ms, so it waits about 20 seconds at most; it returns quietly on timeout, leaving
     * the assertion after it to report the failure.
     */
    private fun until(condition: () -> Boolean) {
        repeat(400) { if (!condition()) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) } }
    }

    @Test
    fun theMediaServiceIsSwitchedOnceTheConfigLoads() = runBlocking {
        // Before any config is fetched the service must still be in its default state, so create
        // alone does not switch it.
        val service = ComponentName(app, MediaPlaybackService::class.java)
        MediaInitializer().create(app)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, app.packageManager.getComponentEnabledSetting(service))

        // The server has to be running before refreshConfig, or the fetch has nothing to answer it
        // and the state never leaves default.
        StandInServer.start()
        component.userSession().refreshConfig(true) // as the home feed refreshes it
        until { app.packageManager.getComponentEnabledSetting(service) != PackageManager.COMPONENT_ENABLED_STATE_DEFAULT }

        // The stand-in config has ads on: the playback service is needed.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.packageManager.getComponentEnabledSetting(service))
    }

    @Test
    fun anUpgradingSignedInUsersSelectedTopicsBecomeSavedTopicsOnce() = runBlocking {
        // Together, a launch count above zero and saved tokens are what make the migration treat
        // the user as an upgrading, signed-in one.
        component.appPreferences().incrementLaunchCount() // not the first launch
        component.authManager().saveTokens("access", "refresh")
        component.realm().writeBlocking {
            // Three selected rows of three kinds with orderIndex 0, 1 and 2; news_world is left
            // unselected and must not be copied, which is why three rows are expected.
            copyToRealm(ConfigTopicDbo().apply { primaryKey = "news_uk"; groupKey = "news"; key = "uk"; isSelected = true; orderIndex = 0 })
            copyToRealm(ConfigTopicDbo().apply { primaryKey = "news_world"; groupKey = "news"; key = "world" })
            copyToRealm(TagDbo().apply { id = "t1"; tagId = "climate"; isSelected = true; orderIndex = 1 })
            copyToRealm(AuthorDbo().apply { authorId = 42; isSelected = true; orderIndex = 2 })
        }
        // Rows are looked up by the string saved as the refresh token and sorted by order, so the
        // expected list follows orderIndex 0, 1, 2; the author id 42 comes back as the string
        // "42".
        fun saved() = component.realm().query<SavedTopicDbo>("userId == $0", "refresh").find()
            .sortedBy { it.order }.map { listOf(it.topicKey, it.tagId, it.authorId) }

        SavedTopicServiceMigrationInitializer().create(app)
        until { saved().size == 3 }
        assertEquals(listOf(listOf("news_uk", null, null), listOf(null, "climate", null), listOf(null, null, "42")), saved())

        // The migration is marked done: a later start copies nothing again.
        SavedTopicServiceMigrationInitializer().create(app)
        // Nothing observable marks that a second run has finished, so a fixed pause gives a
        // repeated copy time to show up before the count is checked.
        Thread.sleep(300)
        assertEquals(3, saved().size)
    }

    @Test
    fun theSavedTopicsMigrationEndsCompletedOnceItsCopyIsWritten() = runBlocking {
        component.appPreferences().incrementLaunchCount() // not the first launch
        component.authManager().saveTokens("access", "refresh")
        // No realm rows are seeded here, so the service has to reach Completed with nothing to
        // copy.
        val migration = SavedTopicServiceMigrationInitializer().apply { create(app) }.savedTopicServiceMigrationService

        // until does not fail when it times out, hence the explicit assertion that follows.
        until { migration.state == ProgressState.Completed }
        assertEquals(ProgressState.Completed, migration.state)
    }

    @Test
    fun theAdSdkIsWarmedUp() {
        // IMA's initialize (3.40 and later) with the app's settings; an SDK that lacks it or refuses them throws here.
        ImaAdLoaderInitializer().create(app)
        // Idling runs any work create posted to the main looper, so a failure raised there also
        // fails this test.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
