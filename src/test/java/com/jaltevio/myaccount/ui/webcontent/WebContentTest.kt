package com.jaltevio.myaccount.ui.webcontent

import android.Manifest
import android.os.Looper
import android.webkit.WebView
import android.widget.TextView
import androidx.navigation.findNavController
import androidx.test.core.app.ApplicationProvider
import app.consent3.StringRes
import app.deeplink.AppLink
import app.init.AppComponentFactory
import app.navigation2.navigateWithPopUp
import com.jaltevio.main.ui.external.ComponentTestApp
import com.jaltevio.main.ui.main.MainActivity
import com.jaltevio.myaccount.R
import com.jaltevio.navigation.model.WebContentType
import com.solrodor.news.initializer.SubscriptionInitializer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.server.StandInServer
import start.DeviceStart

/** J31: the web content link opens the page the synced config names, under its title. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ComponentTestApp::class)
class WebContentTest {
    private val app = ApplicationProvider.getApplicationContext<ComponentTestApp>()
    private val component = app.generatedComponent() as AppComponentFactory.SingletonCImpl

    @After
    fun release() {
        DeviceStart.destroyServices()
        component.realm().writeBlocking { deleteAll() }
    }

    @Test
    fun thePrivacyNoticeLinkLoadsTheConfiguredPageUnderItsTitle() {
        StandInServer.start()
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET)
        runBlocking { component.userSession().syncSubscriptions() }
        SubscriptionInitializer().create(app)
        // the synced config shows the mini player, which binds the media session as a device starts it
        DeviceStart.bindMediaSession(app)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findNavController(R.id.frMainNavHost).navigateWithPopUp(AppLink.WebContent2(WebContentType.PRIVACY_POLICY))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(activity.getString(StringRes.terms_policy_title_privacy_policy),
            activity.findViewById<TextView>(R.id.titleView)!!.text.toString())
        val webView = activity.findViewById<WebView>(R.id.webView)
        assertEquals("${StandInServer.baseUrl()}/web/privacy-notice", shadowOf(webView).lastLoadedUrl)
    }
}
