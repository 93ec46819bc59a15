/*
 * Starts the real MirrorApp under Robolectric, using DeviceStart's runner and a lazily loaded
 * application. It then checks that injection, WorkManager and logging are wired, and that start-up
 * produces an advertising id, a Play Billing bind and a Firebase Analytics event. Each of these
 * checks polls, idling the main looper and sleeping, because the work runs on other threads. The
 * app is created when the test instance is, with DeviceStart.beforeTheApp and afterTheApp around
 * it. The After method restores the uncaught exception handler and destroys the started services.
 */
package start

import android.content.Intent
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.Configuration
import app.init.AppComponentFactory
import com.solrodor.news.MirrorApp
import com.solrodor.news.initializer.InitializerComponent
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowLog
import timber.log.Timber
import java.util.UUID

/** The program's start: MirrorApp as the manifest names it (this package's robolectric.properties). */
@RunWith(DeviceStart.ProvidersFirstRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class AppStartTest {

    // Crashlytics, started with the app, makes itself the handler of uncaught exceptions (exiting the
    // process after them); the handler before it is put back, for a run that shares the JVM with other tests
    // (the build runs this class in a process of its own, for Firebase Analytics' measurement).
    private val priorHandler = Thread.getDefaultUncaughtExceptionHandler()
    /**
     * With LazyApplication on, getApplication creates MirrorApp here, so beforeTheApp runs before
     * it and afterTheApp after. FA logging is made verbose first so that Analytics' event lines
     * reach ShadowLog.
     */
    private val app: MirrorApp = run {
        ShadowLog.setLoggable("FA", android.util.Log.VERBOSE) // as `adb shell setprop log.tag.FA VERBOSE`
        DeviceStart.beforeTheApp()
        (RuntimeEnvironment.getApplication() as MirrorApp).also { DeviceStart.afterTheApp(it) }
    }
    /**
     * The app implements GeneratedComponentManager. Its component is cast to the singleton
     * implementation to reach advertInitializer and topicInteractionTracker.
     */
    private val component = (app as GeneratedComponentManager<*>).generatedComponent() as AppComponentFactory.SingletonCImpl

    @After
    fun restoreUncaughtExceptionHandlerAndEndServices() {
        // Crashlytics sets its handler from its own worker, which may come after the test: wait for it, then put the prior one back.
        repeat(100) { if (Thread.getDefaultUncaughtExceptionHandler() === priorHandler) Thread.sleep(50) }
        Thread.setDefaultUncaughtExceptionHandler(priorHandler)
        DeviceStart.destroyServices()
    }

    // One start a test: androidx.startup runs each initializer once a process, and the process is the JVM here.
    @Test
    fun theAppIsInjectedAndItsInitializersRun() {
        // InitializerComponent must hand the initializers the same component the app holds, so
        // they all share its singletons.
        assertSame(component, InitializerComponent.componentFor(app))
        // WorkManager's configuration must use the app's injected worker factory.
        assertSame(app.workerFactory, (app as Configuration.Provider).workManagerConfiguration.workerFactory)
        // Checks that a tree whose class is named CrashlyticsTree is planted in Timber.
        assertTrue(Timber.forest().any { it.javaClass.simpleName == "CrashlyticsTree" })
        // The advertising id is made on the IO dispatcher at start; without Play services it is a random id.
        var id: String? = null
        // Polls up to 100 times, 50 ms apart, until the states flow of advertInitializer yields a
        // non-null id.
        repeat(100) {
            if (id == null) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(50)
                id = runBlocking { component.advertInitializer().states().first() }
            }
        }
        // UUID.fromString followed by toString gives back the same text only for a canonical UUID
        // string, and it throws if id is still null.
        assertEquals(id, UUID.fromString(id).toString())

        // Play Billing (premium part) connects when the process is created. A device's startup provider
        // creates the process lifecycle; Robolectric registers no library provider, so the test moves it.
        // The Play Store's billing service resolves but refuses the bind, as a device without a Play account.
        val billing = Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending")
        // Registering the intent makes the billing service resolve, so the billing client attempts
        // the bind.
        shadowOf(app.packageManager).addResolveInfoForIntent(billing,
            ResolveInfo().apply { serviceInfo = ServiceInfo().apply { packageName = "com.android.vending"; name = "BillingService" } })
        shadowOf(app).declareActionUnbindable(billing.action)
        (ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        shadowOf(Looper.getMainLooper()).idle()
        // Only the connection's class name is checked. Any connection from the billingclient
        // package shows that the bind was attempted.
        assertTrue(shadowOf(app).boundServiceConnections.any { it.javaClass.name.startsWith("com.android.billingclient") })

        // A tag tapped on Home reaches Firebase Analytics, through its local measurement service, with its values.
        component.topicInteractionTracker().trackTagSelected("uk", "Politics")
        // Matches an FA log line for event apps_topic_tag_clicked that carries both parameters.
        // The line is polled for up to 200 times, 50 ms apart.
        val logged = { ShadowLog.getLogsForTag("FA").any { it.msg.startsWith("Logging event: origin=app,name=apps_topic_tag_clicked,")
            && "topic_key=uk" in it.msg && "tag=Politics" in it.msg } }
        repeat(200) { if (!logged()) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) } }
        assertTrue(logged())
    }
}
