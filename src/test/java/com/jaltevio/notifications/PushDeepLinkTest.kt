/*
 * Robolectric tests of the deep-link activity a tapped push starts. A link the app opens makes the
 * activity start the app's launcher activity with the article id as an extra and then finish; the
 * test hands that intent on to MainActivity and checks that navigation lands on the article. A
 * link for an unhandled host only finishes the activity. release destroys services and empties
 * Realm after each test.
 */
package com.jaltevio.notifications

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.navigation.findNavController
import androidx.test.core.app.ApplicationProvider
import app.init.AppComponentFactory
import com.jaltevio.main.R
import com.jaltevio.main.ui.external.ComponentTestApp
import com.jaltevio.main.ui.main.MainActivity
import com.solrodor.news.initializer.SubscriptionInitializer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.server.StandInServer
import start.DeviceStart

/**
 * A tapped push's article link goes through the launcher to the main screen, which opens
 * the article; a link the app does not open only ends the activity.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ComponentTestApp::class)
class PushDeepLinkTest {
    private val app = ApplicationProvider.getApplicationContext<ComponentTestApp>()
    private val component = app.generatedComponent() as AppComponentFactory.SingletonCImpl

    @After
    fun release() {
        DeviceStart.destroyServices()
        component.realm().writeBlocking { deleteAll() }
    }

    /**
     * setup drives the deep-link activity through create, start and resume with an ACTION_VIEW
     * intent carrying the parsed link.
     */
    private fun tap(link: String): PushNotificationDeepLinkActivity =
        Robolectric.buildActivity(PushNotificationDeepLinkActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link)))
            .setup().get()

    @Test
    fun anArticlePushOpensTheArticleInTheMainScreen() {
        StandInServer.start()
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET)
        SubscriptionInitializer().create(app)
        // the media session service the main screen's player binds to, as a device starts it on the bind
        DeviceStart.bindMediaSession(app)

        val push = tap("reachapp://article/a42?utm_source=push")
        assertTrue(push.isFinishing)
        // nextStartedActivity takes the next recorded start intent from the shadow application, or
        // null when none was started.
        val launched = shadowOf(app).nextStartedActivity
        assertEquals(app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component, launched.component)
        // The id is the path segment after article; the utm_source query does not end up in the
        // extra.
        assertEquals("a42", launched.getStringExtra("articleID"))

        // the launcher hands the link on to the main screen (SplashActivity.copyIntentExtras)
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(launched).setClass(app, MainActivity::class.java)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val entry = main.findNavController(R.id.frMainNavHost).currentBackStackEntry!!
        assertEquals(R.id.articleFragment, entry.destination.id)
        // The nav argument is read as articleId, while the launch extra above is articleID.
        assertEquals("a42", entry.arguments!!.getString("articleId"))
    }

    @Test
    fun aLinkToAnUnknownHostOpensNothing() {
        // No server is started, since this link must start nothing.
        assertTrue(tap("reachapp://video/v1").isFinishing)
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
