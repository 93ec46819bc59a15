package app.domains

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.features.Entitlement
import app.init.AppComponentFactory
import dagger.hilt.android.internal.modules.ApplicationContextModule
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import result.Success
import standin.server.StandInServer

/** Jobs 1 and 2: the component's UserSession syncs the config from the server and answers from what it stored. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserSessionConfigTest {
    private val component = AppComponentFactory.builder()
        .appContextModule(ApplicationContextModule(ApplicationProvider.getApplicationContext())).build()

    @After
    fun close() = component.realm().writeBlocking { deleteAll() }

    @Test
    fun syncedConfigIsWhatTheSessionAnswers() = runBlocking {
        StandInServer.start()
        val session = component.userSession()
        // Nothing stored yet: the start treats a failed sync as an error only in this state.
        assertFalse(session.checkPermissions())

        assertTrue(session.syncSubscriptions() is Success)

        assertTrue(session.checkPermissions())
        assertEquals("news.publisher.example", session.domain)
        assertEquals(10, session.launchCount)
        assertTrue(session.hasPurchase(Entitlement.PUZZLES))
        assertTrue(session.isPremiumUser)
    }
}
