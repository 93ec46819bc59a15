package start

import android.Manifest
import android.app.Application
import android.app.Service
import android.content.ComponentName
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.test.platform.app.InstrumentationRegistry
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowInstrumentation

/** What a device does around the app's start that Robolectric leaves to the caller. */
object DeviceStart {
    private val made = mutableListOf<Service>()

    /** Install-time permissions (INTERNET), granted before the app starts. */
    fun grantInstallTimePermissions() {
        ShadowInstrumentation::class.java.getDeclaredMethod("grantPermissions", Array<String>::class.java)
            .apply { isAccessible = true }
            .invoke(Shadow.extract(InstrumentationRegistry.getInstrumentation()), arrayOf(Manifest.permission.INTERNET))
    }

    /** The manifest's content providers (Firebase's init provider), which start with the process, and the services it binds at once. */
    fun startProviders(app: Application) {
        validateNetwork(app)
        bindOnDemand(app)
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers.orEmpty()
            .forEach { Robolectric.setupContentProvider(Class.forName(it.name).asSubclass(ContentProvider::class.java), it.authority) }
    }

    /**
     * Services the app binds to as soon as it starts (Firebase sessions', the media session the mini
     * player's controller connects to): a device creates a service on its first bind; Robolectric
     * hands a bind only the binder it was given for that intent, so each service is made here.
     */
    private fun bindOnDemand(app: Application) {
        // Firebase sessions binds with its process id as the action and the app's package.
        bind(app, "com.google.firebase.sessions.SessionLifecycleService") {
            it.setAction(android.os.Process.myPid().toString()).setPackage(app.packageName)
        }
        bindMediaSession(app)
    }

    /**
     * A connected device's network has been validated (the episode screen plays only on one);
     * Robolectric's default Wi-Fi network lacks the capability.
     */
    fun validateNetwork(app: Application) {
        val connectivity = app.getSystemService(ConnectivityManager::class.java) ?: return
        val network = connectivity.activeNetwork ?: return
        val capabilities = connectivity.getNetworkCapabilities(network) ?: return
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(network, capabilities)
    }

    /** The media session the mini player's controller connects to once a config is stored (one a JVM: destroyServices after). */
    fun bindMediaSession(app: Application): Service =
        bind(app, "com.jaltevio.media.mediasession.MediaPlaybackService") { it.setAction("androidx.media3.session.MediaSessionService") }

    private fun bind(app: Application, name: String, asTheAppBinds: (Intent) -> Intent): Service {
        val component = ComponentName(app, name)
        val service = Robolectric.buildService(Class.forName(name).asSubclass(Service::class.java)).create().get()
        val intent = asTheAppBinds(Intent().setComponent(component))
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, component, service.onBind(intent))
        return service.also { made += it }
    }

    /** Ends the services made here (a media session's id is one for the JVM, which the next test shares). */
    fun destroyServices() {
        made.forEach { it.onDestroy() }
        made.clear()
    }
}
