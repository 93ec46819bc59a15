/*
 * Checks that the external-link screen gets its dependencies through Hilt's activity component and
 * shows the given URL in its WebView. ComponentTestApp is the Robolectric application for this and
 * the other shell tests: it builds the generated application component from the app's factory and
 * hands it to Hilt through GeneratedComponentManager. The test builds the intent with the
 * activity's own factory and runs the activity through setup.
 */
package com.jaltevio.main.ui.external

import android.app.Application
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import app.init.AppComponentFactory
import com.jaltevio.main.R
import dagger.hilt.android.internal.managers.ApplicationComponentManager
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.internal.GeneratedComponentManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.server.StandInServer

/** An application holding the application component as InjectingApplication does. */
class ComponentTestApp : Application(), GeneratedComponentManager<Any> {
    /**
     * Hilt's manager calls this builder the first time the component is asked for and reuses the
     * result, so every test in one application shares one component.
     */
    private val component = ApplicationComponentManager {
        AppComponentFactory.builder().appContextModule(ApplicationContextModule(this)).build()
    }

    /**
     * Hilt's activity injection reaches the application component through this method.
     */
    override fun generatedComponent(): Any = component.generatedComponent()
}

@RunWith(RobolectricTestRunner::class)
@Config(application = ComponentTestApp::class)
class ExternalLinkActivityTest {

    @Test
    fun injectedThroughTheActivityComponentAndShowsTheWebViewThatLoadsTheLink() {
        // The link points at the local test server, so any load stays off the network.
        val url = StandInServer.baseUrl() + "/terms"
        val intent = ExternalLinkActivity.createIntent(url, ApplicationProvider.getApplicationContext())
        // setup takes the activity through create, start and resume, so injection and the initial
        // load have happened.
        val activity = Robolectric.buildActivity(ExternalLinkActivity::class.java, intent).setup().get()

        val shown = activity.findViewById<WebView>(R.id.webView)!!
        // The shadow records the last URL given to loadUrl, so the check needs no page to load.
        assertEquals(url, shadowOf(shown).lastLoadedUrl)
    }
}
