/*
 * Checks the splash screen's error path: with the local server stopped the config load fails and
 * the Retry view shows, and after the server returns a Retry tap leads on to the main screen.
 * Because the config requests answer on real threads, settleUntil alternates advancing the main
 * looper's clock with short real sleeps until a condition holds or 30 seconds pass. After the test
 * the Realm database is emptied through the shared application component.
 */
package com.jaltevio.main.ui.splash

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.init.AppComponentFactory
import com.jaltevio.main.R
import com.jaltevio.main.ui.external.ComponentTestApp
import com.jaltevio.main.ui.main.MainActivity
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.server.StandInServer

/** The launcher's initialization screen loads the config; without the server it offers Retry. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ComponentTestApp::class)
class SplashActivityTest {

    /** Runs the main looper until [done], giving the config requests real time to answer. */
    private fun settleUntil(done: () -> Boolean) {
        // A deadline on the wall clock, not the looper's clock, bounds the wait.
        val deadline = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < deadline) {
            // Advances the looper's clock by 300 ms, running any timers that fall due, so retries
            // and delays fire.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
            // Gives network threads real time to post their answers.
            Thread.sleep(20)
        }
    }

    @After
    fun close() = (ApplicationProvider.getApplicationContext<ComponentTestApp>().generatedComponent()
        as AppComponentFactory.SingletonCImpl).realm().writeBlocking { deleteAll() }

    @Test
    fun withoutTheServerTheErrorViewShowsAndRetryGoesOnToTheMainScreenOnceItIsBack() {
        // With no server the config request fails.
        StandInServer.stop()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val retry = splash.findViewById<View>(R.id.retryButton)!!
        // The retry button shows only after the failure has been handled.
        settleUntil { retry.visibility == View.VISIBLE }

        assertEquals(View.VISIBLE, retry.visibility)
        assertEquals(splash.getString(R.string.error_config_description), splash.findViewById<TextView>(R.id.messageText)!!.text)
        // No screen is started while the config is missing.
        assertNull(shadowOf(splash).nextStartedActivity)

        // The server is back before the tap, so the retried load succeeds.
        StandInServer.start()
        retry.performClick()
        // The splash finishes once it has started the main screen.
        settleUntil { splash.isFinishing }

        // The next screen started is the main activity.
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }
}
