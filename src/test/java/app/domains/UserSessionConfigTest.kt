/*
 * Checks that UserSession answers from the config it synced, and that two readers of that config
 * behave by it: the metered wall's allowance and the home feed's registration placement. Each
 * reader test calls synced() first, which starts the server and stores the config. Realm objects
 * are deleted after every test, so each one starts with nothing stored.
 */
package app.domains

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import allowance.Allowance
import app.feed.model.NotificationType2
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

/**
 * The component's UserSession syncs the config from the server and answers from what it stored;
 * its readers: the metered wall's allowance and the home feed's in-feed placements (the config's homeFeed list).
 */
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

        // The sync must return Success before the stored answers below are checked.
        assertTrue(session.syncSubscriptions() is Success)

        assertTrue(session.checkPermissions())
        // Every value from here on comes from the stored config, not from a second server call.
        assertEquals("news.publisher.example", session.domain)
        assertEquals(10, session.launchCount)
        assertTrue(session.hasPurchase(Entitlement.PUZZLES))
        assertTrue(session.isPremiumUser)
    }

    /**
     * Starts the server and stores the config, so the reader tests can build on it. It returns
     * whatever syncSubscriptions gives back.
     */
    private fun synced() = runBlocking {
        StandInServer.start()
        component.userSession().syncSubscriptions()
    }

    /** Each article read unlocked counts against the config's allowance (10 a month); at it the wall locks. */
    @Test
    fun meteredWallCountsReadsAndLocksAtTheAllowance() = runBlocking {
        synced()
        val wall = component.displayController()
        wall.prepare()
        // The fields read as counted reads, remaining reads, period and then two further values.
        // It starts at 0 used and 10 left in the month.
        assertEquals(Allowance.Default(0, 10, "month", 1, false), wall.state)

        repeat(9) { wall.pause() }
        // Worked through: nine pauses give 9 used and 10 − 9 = 1 left, and the last flag has
        // turned true.
        assertEquals(Allowance.Default(9, 1, "month", 1, true), wall.state)
        repeat(2) { wall.pause() }
        // Eleven reads in all, one past the allowance of 10, and the state is Locked rather than a
        // Default.
        assertEquals(Allowance.Locked, wall.state)
    }

    /**
     * A signed-out reader on a phone is offered the config's registration placement once the rotation
     * names one (none at first), until it was taken up.
     */
    @Test
    fun registrationPlacementIsOfferedOnceRotatedInUntilConsumed() {
        synced()
        val placements = component.topicSettings()
        assertFalse(NotificationType2.Registration() in placements.getTypes())
        // commit moves the rotation on. Only after it does getTypes include the registration
        // placement.
        placements.commit()
        assertTrue(NotificationType2.Registration() in placements.getTypes())

        // Adding the placement records it as taken up, and from then on getTypes leaves it out.
        placements.addType(NotificationType2.Registration())
        assertFalse(NotificationType2.Registration() in placements.getTypes())
    }
}
