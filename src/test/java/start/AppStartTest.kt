package start

import android.os.Looper
import androidx.work.Configuration
import app.init.AppComponentFactory
import com.solrodor.news.MirrorApp
import com.solrodor.news.initializer.InitializerComponent
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import timber.log.Timber
import java.util.UUID

/** The program's start (J1–J4): MirrorApp as the manifest names it (this package's robolectric.properties). */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class AppStartTest {

    private val app: MirrorApp = run {
        DeviceStart.grantInstallTimePermissions()
        (RuntimeEnvironment.getApplication() as MirrorApp).also { DeviceStart.startProviders(it) }
    }
    private val component = (app as GeneratedComponentManager<*>).generatedComponent() as AppComponentFactory.SingletonCImpl

    @Test
    fun theAppIsInjectedAndItsInitializersRun() {
        assertSame(component, InitializerComponent.componentFor(app))
        assertSame(app.workerFactory, (app as Configuration.Provider).workManagerConfiguration.workerFactory)
        assertTrue(Timber.forest().any { it.javaClass.simpleName == "CrashlyticsTree" })
    }

    @Test
    fun anAdvertisingIdIsMadeWhereTheDeviceGivesNone() {
        // Play services' id client gives up on the device's missing service, on the main looper.
        val id = CoroutineScope(Dispatchers.IO).async { component.advertInitializer().states().filterNotNull().first() }
        val end = System.currentTimeMillis() + 30_000
        while (!id.isCompleted && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        val value = id.getCompleted()
        assertEquals(value, UUID.fromString(value).toString())
    }
}
