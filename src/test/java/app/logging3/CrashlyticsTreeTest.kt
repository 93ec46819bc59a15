/*
 * Checks the Timber tree that TimberInitializer plants, under Robolectric. Setup initializes
 * Firebase and plants the tree. The test logs once at every level, reads what reached logcat
 * through ShadowLog, then polls the Crashlytics file store for the recorded error event. Teardown
 * uproots all trees and restores the uncaught-exception handler captured when the test instance
 * was built.
 */
package app.logging3

import android.content.Context
import android.util.Log
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.solrodor.news.initializer.TimberInitializer
import org.junit.After
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import timber.log.Timber

/**
 * The tree planted at start drops VERBOSE/DEBUG, keeps INFO/WARN as breadcrumbs and records
 * ERROR/ASSERT as non-fatals (each also echoed to logcat), which Crashlytics stores as events of the session.
 */
@RunWith(RobolectricTestRunner::class)
class CrashlyticsTreeTest {

    @Before
    fun plant() {
        val context: Context = ApplicationProvider.getApplicationContext()
        // Firebase gets a default app before TimberInitializer.create runs, so anything the
        // initializer obtains from Firebase can find one.
        FirebaseApp.initializeApp(
            context,
            FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("standin-key").setProjectId("standin").build(),
        )
        TimberInitializer().create(context)
    }

    // Crashlytics makes itself, from its own worker, the JVM's handler of uncaught exceptions (ending the
    // process after one): the tests after this one share the JVM, so the handler before it is put back.
    private val priorHandler = Thread.getDefaultUncaughtExceptionHandler()

    @After
    fun uproot() {
        Timber.uprootAll()
        // Polls for up to 600 × 50 ms = 30 s while the handler is still the old one, giving
        // Crashlytics' worker time to install its own. Restoring any earlier would let that worker
        // replace the handler afterwards, in a later test.
        repeat(600) { if (Thread.getDefaultUncaughtExceptionHandler() === priorHandler) Thread.sleep(50) }
        Thread.setDefaultUncaughtExceptionHandler(priorHandler)
    }

    @Test
    fun routesEachLevel() {
        Timber.tag("Levels").v("verbose line")
        Timber.tag("Levels").d("debug line")
        Timber.tag("Levels").i("info line")
        Timber.tag("Levels").w("warn line")
        Timber.tag("Levels").e("error line")
        Timber.tag("Levels").wtf("assert line")

        // Comparing (priority, message) pairs as one list checks both that VERBOSE and DEBUG are
        // absent and that the rest arrive in order.
        val kept = ShadowLog.getLogsForTag("Levels").map { it.type to it.msg }
        assertEquals(
            listOf(Log.INFO to "info line", Log.WARN to "warn line", Log.ERROR to "error line", Log.ASSERT to "assert line"),
            kept,
        )
        val store = File(ApplicationProvider.getApplicationContext<Context>().filesDir, ".crashlytics.v3")
        fun recorded() = store.walk().any { it.isFile && it.name.startsWith("event") && "error line" in it.readText() }
        val deadline = System.currentTimeMillis() + 30_000
        // Events are written off the calling thread, so the store is polled every 100 ms for up to
        // 30 s before the final assertion.
        while (!recorded() && System.currentTimeMillis() < deadline) Thread.sleep(100)
        assertTrue(recorded())
    }

}
