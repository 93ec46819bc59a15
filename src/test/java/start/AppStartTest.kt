package start

import android.Manifest
import androidx.test.platform.app.InstrumentationRegistry
import androidx.work.Configuration
import app.init.AppComponentFactory
import com.solrodor.news.MirrorApp
import com.solrodor.news.initializer.InitializerComponent
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowInstrumentation
import timber.log.Timber
import java.util.UUID

/** The program's start (J1–J4): MirrorApp as the manifest names it (this package's robolectric.properties). */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class AppStartTest {

    private val app: MirrorApp = run {
        // INTERNET is granted at installation on a device; RevenueCat's set-up at start checks it.
        ShadowInstrumentation::class.java.getDeclaredMethod("grantPermissions", Array<String>::class.java)
            .apply { isAccessible = true }
            .invoke(Shadow.extract(InstrumentationRegistry.getInstrumentation()), arrayOf(Manifest.permission.INTERNET))
        RuntimeEnvironment.getApplication() as MirrorApp
    }
    private val component = (app as GeneratedComponentManager<*>).generatedComponent() as AppComponentFactory.SingletonCImpl

    @Test
    fun theAppIsInjectedAndItsInitializersRun() {
        assertSame(component, InitializerComponent.componentFor(app))
        assertSame(app.workerFactory, (app as Configuration.Provider).workManagerConfiguration.workerFactory)
        assertTrue(Timber.forest().any { it.javaClass.simpleName == "CrashlyticsTree" })
    }

    @Test
    fun anAdvertisingIdIsMadeWhereTheDeviceGivesNone() = runBlocking {
        val id = withTimeout(5_000) { component.advertInitializer().states().filterNotNull().first() }
        assertEquals(id, UUID.fromString(id).toString())
    }
}
