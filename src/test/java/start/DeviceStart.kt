/*
 * Supplies, around a Robolectric app start, what a device already has in place: install-time
 * permissions, a binder for a service bound while content providers start, a validated network,
 * process name and ANDROID_ID, pre-made bound services, a billing service, and the app's data
 * directory carried between sessions. The order of calls matters: beforeTheApp must run before the
 * application is created so the early bind finds its binder, and afterTheApp later fills that
 * binder with the real service. Every service built here goes into one list that destroyServices
 * ends and empties. The two nested classes change Robolectric itself: a shadow lets a recreated
 * activity return while an animation keeps asking for frames, and a runner switches content
 * providers on before the app's onCreate.
 */
package start

import android.Manifest
import android.app.Activity
import android.app.Application
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Parcel
import android.provider.Settings
import android.view.Choreographer
import android.view.DisplayEventReceiver
import androidx.test.platform.app.InstrumentationRegistry
import org.junit.runners.model.FrameworkMethod
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowInstrumentation
import org.robolectric.util.ReflectionHelpers
import playstore.PlayStoreBillingService
import java.io.File
import java.lang.reflect.Method
import kotlin.random.Random

/** What a device does around the app's start that Robolectric leaves to the caller. */
object DeviceStart {
    /**
     * Every service built by make, so destroyServices can end each one; the list lives in a Kotlin
     * object and so spans every test in the JVM until it is cleared.
     */
    private val made = mutableListOf<Service>()
    /**
     * Services are named by class name and loaded through make with Class.forName, so a class
     * missing from the build fails there with ClassNotFoundException.
     */
    private const val SESSIONS = "com.google.firebase.sessions.SessionLifecycleService"
    private const val MEASUREMENT = "com.google.android.gms.measurement.AppMeasurementService"

    /** Install-time permissions (INTERNET, ACCESS_NETWORK_STATE), granted before the app starts. */
    fun grantInstallTimePermissions() {
        // grantPermissions is not public on ShadowInstrumentation, so it is found by reflection
        // and invoked on the shadow of the current instrumentation.
        ShadowInstrumentation::class.java.getDeclaredMethod("grantPermissions", Array<String>::class.java)
            .apply { isAccessible = true }
            .invoke(Shadow.extract(InstrumentationRegistry.getInstrumentation()), arrayOf(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE))
    }

    /**
     * Before the app: the install-time permissions; and as the manifest's content providers start before
     * the app's onCreate ([ProvidersFirstRunner]) and Firebase's binds Firebase sessions' lifecycle service
     * from there, that bind is handed a binder now, whose service is made once the app exists ([afterTheApp]).
     */
    fun beforeTheApp() {
        grantInstallTimePermissions()
        // the app's package is the manifest's, the one its R is generated in
        val sessions = ComponentName(com.solrodor.news.R::class.java.`package`!!.name, SESSIONS)
        // Registers sessionsBinder as the binder for a bind whose intent is built by
        // sessionsIntent; afterTheApp uses the same helper, so the registered intent and the later
        // service agree on component, action and package.
        ShadowInstrumentation::class.java.getDeclaredMethod("setComponentNameAndServiceForBindServiceForIntent",
            Intent::class.java, ComponentName::class.java, IBinder::class.java)
            .apply { isAccessible = true }
            .invoke(Shadow.extract(InstrumentationRegistry.getInstrumentation()), sessionsIntent(sessions), sessions, sessionsBinder)
    }

    /** The app's data directory, which Robolectric makes when it installs the app (the same folder before and after). */
    private fun dataDir() = RuntimeEnvironment.getTempDirectory()
        .createIfNotExists(com.solrodor.news.R::class.java.`package`!!.name + "-dataDir").toFile()

    /** What the app kept on the device before a restart (files, shared_prefs, databases …), back in its data directory before it starts. */
    fun restoreData(kept: File) {
        // A missing path, or one that is not a directory, is skipped, so a first session starts
        // with the empty data directory; copying overwrites files that are already there and
        // leaves other files alone.
        if (kept.isDirectory) kept.copyRecursively(dataDir(), overwrite = true)
    }

    /** At the session's end, the app's data as the device keeps it: pending preference writes done, the data directory saved. */
    fun keepData(kept: File) {
        // QueuedWork is hidden API, reached by reflection; waitToFinish blocks until
        // SharedPreferences writes queued with apply() are done, so the copy below sees them.
        Class.forName("android.app.QueuedWork").getMethod("waitToFinish").invoke(null)
        // The old kept copy is removed first, so files the app deleted in this session do not come
        // back in the next one.
        kept.deleteRecursively()
        dataDir().copyRecursively(kept, overwrite = true)
    }

    /** Once the app is created: its network validated, and the services it binds at once made. */
    fun afterTheApp(app: Application) {
        // the app's process has its name, as on a device (Robolectric leaves it out, and WorkManager then takes the
        // process for a secondary one and schedules no work)
        app.applicationInfo.processName = app.packageName
        // a device's ANDROID_ID, 64 random bits (Robolectric leaves it unset; the remote features' set-up reads it)
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "%016x".format(Random.nextLong()))
        validateNetwork(app)
        // Fills the binder handed out in beforeTheApp; before this line a transaction on it
        // reaches service!! while it is null and throws.
        sessionsBinder.service = make(SESSIONS).onBind(sessionsIntent(ComponentName(app, SESSIONS)))
        bindMeasurement(app)
        bindMediaSession(app)
        installPlayStore(app)
    }

    /**
     * A device's Play Store, whose billing service Play Billing binds to: its stand-in lists the store's
     * products and sells nothing (playstore.PlayStoreBillingService).
     */
    fun installPlayStore(app: Application) {
        val component = ComponentName(PlayStoreBillingService.PACKAGE, "com.android.vending.billing.InAppBillingService")
        // The package manager must know the service and its action filter, so Play Billing's
        // implicit intent resolves; addServiceIfNotPresent keeps a second call from adding the
        // component twice.
        shadowOf(app.packageManager).apply {
            addServiceIfNotPresent(component)
            addIntentFilterForService(component, IntentFilter(PlayStoreBillingService.ACTION))
        }
        val intent = Intent(PlayStoreBillingService.ACTION).setPackage(PlayStoreBillingService.PACKAGE).setComponent(component)
        // A bind gets a binder only when its intent matches this one's action, package and
        // component; each call here creates a new PlayStoreBillingService.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, component, PlayStoreBillingService())
    }

    // Firebase sessions binds with its process id as the action and the app's package.
    private fun sessionsIntent(component: ComponentName) =
        Intent().setComponent(component).setAction(android.os.Process.myPid().toString()).setPackage(component.packageName)

    /** The binder handed to Firebase sessions' bind before its service exists: it passes each call on to the service's. */
    private val sessionsBinder = object : Binder() {
        // Null until afterTheApp sets it.
        var service: IBinder? = null
        // Forwards the transaction code, parcels and flags unchanged, so the caller gets the real
        // service's reply in its own reply parcel.
        override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int) = service!!.transact(code, data, reply, flags)
    }

    /**
     * Firebase Analytics' local measurement service, which it binds with the START action to hand it each event
     * (Play services' measurement is not here). A bind made while the app is created, before this, connects with
     * no binder, and Firebase Analytics binds again with what it queued.
     */
    private fun bindMeasurement(app: Application) {
        val component = ComponentName(app, MEASUREMENT)
        val intent = Intent("com.google.android.gms.measurement.START").setComponent(component)
        // make builds and creates the service now, and onBind with this same intent gives the
        // binder that every later matching bind receives.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, component, make(MEASUREMENT).onBind(intent))
    }

    /**
     * A connected device's network has been validated (the episode screen plays only on one);
     * Robolectric's default Wi-Fi network lacks the capability.
     */
    fun validateNetwork(app: Application) {
        // Any lookup that yields null (no connectivity service, no active network, no
        // capabilities) returns early and leaves the network as Robolectric set it.
        val connectivity = app.getSystemService(ConnectivityManager::class.java) ?: return
        val network = connectivity.activeNetwork ?: return
        val capabilities = connectivity.getNetworkCapabilities(network) ?: return
        // The capability is added through the shadow, then the object is stored again for the
        // network, so later getNetworkCapabilities calls return the validated one.
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(network, capabilities)
    }

    /** The media session the mini player's controller connects to once a config is stored (one a JVM: destroyServices after). */
    fun bindMediaSession(app: Application): Service {
        val component = ComponentName(app, "com.jaltevio.media.mediasession.MediaPlaybackService")
        val intent = Intent().setComponent(component).setAction("androidx.media3.session.MediaSessionService")
        // The service is returned and also kept in made, so a caller can reach it while
        // destroyServices still ends it.
        val service = make(component.className)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, component, service.onBind(intent))
        return service
    }

    /**
     * A device creates a service on its first bind; Robolectric hands a bind only the binder it was
     * given for that intent, so each service the app binds at once is made here.
     */
    private fun make(name: String): Service =
        Robolectric.buildService(Class.forName(name).asSubclass(Service::class.java)).create().get().also { made += it }

    /** Ends the services made here (a media session's id is one for the JVM, which the next test shares). */
    fun destroyServices() {
        // onDestroy is called directly on each service rather than through a service controller;
        // clearing the list afterwards keeps a second call from destroying the same services
        // again.
        made.forEach { it.onDestroy() }
        made.clear()
    }

    /**
     * An activity made again (AppCompat's night-mode switch recreates it) gets its first frames at once, which lay out its
     * window and compose its content, then its frames as the clock moves on, as on a device. Robolectric's recreate runs
     * the main looper until nothing is due, and its vsync answers each frame request at once with the clock moved on:
     * an endless animation on screen (the theme screen's December snow) always had a frame due, and the recreate never
     * came back.
     */
    @Implements(Activity::class)
    class RecreateWithFramesOnTheClock : ShadowActivity() {
        @Implementation
        override fun recreate() {
            // controller is a private field of ShadowActivity, set when the activity was built
            // through an ActivityController, so it is read by reflection.
            val controller = ReflectionHelpers.getField<ActivityController<*>>(this, "controller")
            val choreographer = Choreographer.getInstance()
            // The work is posted, so this override returns at once and the main looper runs the
            // recreate on its next turn.
            Handler(Looper.getMainLooper()).post {
                // frames counts the first-frame callbacks: each one posts itself again until the
                // tenth, which pauses the shadow choreographer instead; for example with frames at
                // 9, ++frames makes 10 and the pause is set, so the recreate's looper run stops
                // receiving frames.
                var frames = 0
                val firstFrames = object : Choreographer.FrameCallback {
                    override fun doFrame(frameTimeNanos: Long) =
                        if (++frames < 10) choreographer.postFrameCallback(this) else ShadowChoreographer.setPaused(true)
                }
                choreographer.postFrameCallback(firstFrames)
                // finally removes the callback and unpauses even when recreate throws, so later
                // frames follow the clock and no paused choreographer outlives this call.
                try {
                    controller.recreate()
                } finally {
                    choreographer.removeFrameCallback(firstFrames)
                    ShadowChoreographer.setPaused(false)
                }
                // The frame asked for since waits for the clock, and Robolectric hands it to the first display receiver to
                // see the clock move, maybe another thread's (ExoPlayer's frame release): the main thread's asks again.
                ReflectionHelpers.getField<DisplayEventReceiver>(choreographer, "mDisplayEventReceiver").scheduleVsync()
            }
        }
    }

    /** Robolectric's runner, starting the manifest's content providers as the app is created, before its onCreate. */
    open class ProvidersFirstRunner(klass: Class<*>) : RobolectricTestRunner(klass) {
        override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
            // Providers are switched on before the superclass sets up the test, which is where the
            // application is created, so they start before its onCreate.
            installContentProviders(sandbox, true)
            super.beforeTest(sandbox, method, bootstrappedMethod)
        }

        // the sandbox, and with it this setting, may serve the next test class
        override fun afterTest(method: FrameworkMethod, bootstrappedMethod: Method) {
            super.afterTest(method, bootstrappedMethod)
            installContentProviders(getSandbox(method), false)
        }

        private fun installContentProviders(sandbox: Sandbox, install: Boolean) {
            // The cast holds only for an AndroidSandbox, and setInstallContentProviders is found
            // by reflection on the concrete test environment's class.
            val environment = (sandbox as AndroidSandbox).testEnvironment
            environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType).invoke(environment, install)
        }
    }
}
