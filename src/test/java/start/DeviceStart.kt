package start

import android.Manifest
import android.app.Application
import android.content.ContentProvider
import android.content.pm.PackageManager
import androidx.test.platform.app.InstrumentationRegistry
import org.robolectric.Robolectric
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowInstrumentation

/** What a device does around the app's start that Robolectric leaves to the caller. */
object DeviceStart {
    /** Install-time permissions (INTERNET), granted before the app starts. */
    fun grantInstallTimePermissions() {
        ShadowInstrumentation::class.java.getDeclaredMethod("grantPermissions", Array<String>::class.java)
            .apply { isAccessible = true }
            .invoke(Shadow.extract(InstrumentationRegistry.getInstrumentation()), arrayOf(Manifest.permission.INTERNET))
    }

    /** The manifest's content providers (Firebase's init provider), which start with the process. */
    fun startProviders(app: Application) {
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers.orEmpty()
            .forEach { Robolectric.setupContentProvider(Class.forName(it.name).asSubclass(ContentProvider::class.java), it.authority) }
    }
}
