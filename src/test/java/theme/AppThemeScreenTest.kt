/*
 * Drives the real main activity under Robolectric to the app-theme settings screen, taps Dark and
 * then Light, and checks that each tap sets AppCompat's default night mode and that the remade
 * screen shows that switch on. Permission, subscription initializer and media session are set up
 * before the activity is built, and the `@After` teardown cancels the watchdog and destroys the
 * services. Because the main looper never settles, every wait goes through `until`.
 */
package theme

import android.Manifest
import android.os.Looper
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.state.ToggleableState
import androidx.core.view.allViews
import androidx.navigation.findNavController
import androidx.test.core.app.ApplicationProvider
import app.navigation2.NavigationIds
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jaltevio.main.R
import com.jaltevio.main.ui.external.ComponentTestApp
import com.jaltevio.main.ui.main.MainActivity
import com.jaltevio.myaccount.ui.myaccount.MyAccountFragmentDirections
import com.solrodor.news.initializer.SubscriptionInitializer
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowSystemClock
import start.DeviceStart
import java.time.Duration
import java.util.Timer
import kotlin.concurrent.timerTask

/** The app-theme screen in the main screen, as the start shows it (its activity made again as on a device). */
@RunWith(RobolectricTestRunner::class)
@Config(application = ComponentTestApp::class, shadows = [DeviceStart.RecreateWithFramesOnTheClock::class])
class AppThemeScreenTest {
    private val app = ApplicationProvider.getApplicationContext<ComponentTestApp>()
    // A test's timeout only interrupts its thread, which a looper idled without end (were a recreate to idle it again
    // while it snows) never heeds: after 2 minutes its frames are made to wait for the clock, so the test fails and ends.
    private val watchdog = Timer(true).apply { schedule(timerTask { ShadowChoreographer.setPaused(true) }, 120_000) }

    @After
    fun release() {
        // Cancelling drops the pending task, so the watchdog cannot pause the choreographer during
        // a later test in the same process.
        watchdog.cancel()
        DeviceStart.destroyServices()
    }

    /**
     * With the snow on (December, by default): Dark, then Light, picked while it snows; each remakes the activity
     * (AppCompat's night mode), which comes back showing the pick and takes the next tap.
     */
    @Test
    fun aThemePickedWhileItSnowsRemakesTheScreenShowingIt() {
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET)
        SubscriptionInitializer().create(app)
        // as the start binds it: its player has a choreographer of its own, on its frame-release thread
        DeviceStart.bindMediaSession(app)
        // `setup()` takes the activity through create, start and resume, so its views exist for
        // the lookups below.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // The navigation happens asynchronously, so the next line waits for the account fragment
        // before navigating on from it.
        main.get().findViewById<BottomNavigationView>(R.id.bnvMain)!!.selectedItemId = NavigationIds.myAccountFlow
        until { main.get().findNavController(R.id.frMainNavHost).currentDestination?.id == R.id.myAccountFragment }
        main.get().findNavController(R.id.frMainNavHost).navigate(MyAccountFragmentDirections.appThemeSettings())
        // Collects every toggleable node from all Compose roots in the window, walking the
        // unmerged tree so each switch is its own node. It is rebuilt on each call because a tap
        // remakes the screen.
        fun switches(): List<SemanticsNode> = main.get().window.decorView.allViews.filterIsInstance<RootForTest>().toList().flatMap { root ->
            root.measureAndLayoutForTest()
            fun walk(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::walk)
            walk(root.semanticsOwner.unmergedRootSemanticsNode).filter { SemanticsProperties.ToggleableState in it.config }
        }
        // Each pair is the night mode expected after the tap and the switch's position in tree
        // order among the toggleables.
        for ((mode, index) in listOf(AppCompatDelegate.MODE_NIGHT_YES to 2, AppCompatDelegate.MODE_NIGHT_NO to 1)) {
            until { switches().size >= 3 }
            // Invokes the node's click action directly, with no touch injected.
            switches()[index].config[SemanticsActions.OnClick].action!!()
            // The mode can change before the remade screen shows it, so both conditions are
            // awaited.
            until { AppCompatDelegate.getDefaultNightMode() == mode && switches().getOrNull(index)?.config?.get(SemanticsProperties.ToggleableState) == ToggleableState.On }
        }
        // Takes the activity through the rest of its lifecycle before teardown.
        main.pause().stop().destroy()
    }

    /** Runs the main looper in bounded steps until [done]: the snow keeps a frame due, so idling would not end. */
    private fun until(done: () -> Boolean) {
        // Caps each wait at 30 seconds; `check` then throws an `IllegalStateException` with "timed
        // out".
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // Runs at most 50 pending tasks per round, so one wait never spins on a queue that
            // keeps refilling.
            repeat(50) { if (!shadowOf(Looper.getMainLooper()).isIdle) shadowOf(Looper.getMainLooper()).runOneTask() }
            // Moving the clock 20 ms per round makes delayed messages and frames due.
            ShadowSystemClock.advanceBy(Duration.ofMillis(20))
            // The real sleep gives other threads, such as the player's frame-release thread, time
            // to progress.
            Thread.sleep(10)
        }
    }
}
