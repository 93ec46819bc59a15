/*
 * Checks through MainActivity that the Premium tab's router opens the express premium screen when
 * a system property selects the express publication, that the screen shows the store's price
 * error, and that a locked feature opens the paywall. The screen is built with Compose, so it is
 * read through semantics: texts flattens every Compose root in the view tree, and waitForText
 * polls those nodes for an exact text. The property is set at the start of the test and cleared in
 * the After hook, together with the services and the realm, so it never reaches later tests.
 */
package com.jaltevio.premium.ui.express

import android.Manifest
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.navigation.findNavController
import androidx.test.core.app.ApplicationProvider
import app.init.AppComponentFactory
import app.navigation.AppIds
import app.navigation2.NavigationIds
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jaltevio.main.R
import com.jaltevio.main.ui.external.ComponentTestApp
import com.jaltevio.main.ui.main.MainActivity
import com.solrodor.news.initializer.SubscriptionInitializer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.server.StandInServer
import start.DeviceStart

/**
 * From the program's start: for the express publication the Premium tab's router opens the
 * express premium screen; the store answers no prices (its error shows), and for a reader who has
 * not paid a subscribers' feature opens the paywall.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ComponentTestApp::class)
class ExpressPremiumTest {
    private val app = ApplicationProvider.getApplicationContext<ComponentTestApp>()
    private val component = app.generatedComponent() as AppComponentFactory.SingletonCImpl

    @After
    fun release() {
        System.clearProperty("secrets.WelveRixApiKey")
        DeviceStart.destroyServices()
        component.realm().writeBlocking { deleteAll() }
    }

    /**
     * Finds each RootForTest depth-first in the view tree and adds its whole semantics tree,
     * parents before children.
     */
    private fun texts(activity: MainActivity): List<SemanticsNode> {
        val out = ArrayList<SemanticsNode>()
        fun walk(n: SemanticsNode) { out += n; n.children.forEach(::walk) }
        fun views(v: View) {
            if (v is RootForTest) walk(v.semanticsOwner.rootSemanticsNode)
            if (v is ViewGroup) for (i in 0 until v.childCount) views(v.getChildAt(i))
        }
        views(activity.window.decorView)
        return out
    }

    /**
     * Up to 300 passes of idling plus a 100 ms sleep. It matches a node whose Text list has an
     * entry equal to the text, and on timeout it lists every text shown, to help read the failure.
     */
    private fun MainActivity.waitForText(text: String): SemanticsNode {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            texts(this).firstOrNull { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
                ?.let { return it }
            Thread.sleep(100)
        }
        throw AssertionError("no text '$text' shown: " + texts(this).mapNotNull { it.config.getOrNull(SemanticsProperties.Text) })
    }

    @Test
    fun expressPublicationOpensTheExpressScreenWhoseLockedFeatureOpensThePaywall() {
        // The express publication (its id comes from the secrets library).
        System.setProperty("secrets.WelveRixApiKey", "express")
        // Same start-up order as the app: the server and permission come first, then the config
        // sync, billing set-up and media session, and only then the activity.
        StandInServer.start()
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET)
        runBlocking { component.userSession().syncSubscriptions() }
        SubscriptionInitializer().create(app)
        DeviceStart.bindMediaSession(app)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val navController = activity.findNavController(R.id.frMainNavHost)

        activity.findViewById<BottomNavigationView>(R.id.bnvMain)!!.selectedItemId = NavigationIds.premiumFlow
        shadowOf(Looper.getMainLooper()).idle()
        // The router picked the express screen, not the standard premium fragment.
        assertEquals(AppIds.expressPremiumFragment, navController.currentDestination!!.id)
        // No offerings reach the store, so the prices fail.
        activity.waitForText("Something went wrong. Please try again.")

        // What is included lies below the fold: the list scrolls to it (row 3).
        texts(activity).first { SemanticsActions.ScrollToIndex in it.config }.config[SemanticsActions.ScrollToIndex].action!!(3)
        var feature = activity.waitForText("Daily briefing")
        // The text node itself may have no click action, so the loop climbs to the nearest
        // clickable ancestor; parent!! fails if none up to the root has one.
        while (SemanticsActions.OnClick !in feature.config) feature = feature.parent!!
        feature.config[SemanticsActions.OnClick].action!!.invoke()
        // return@repeat only ends the current pass: once the paywall is the destination, the
        // remaining passes just idle without sleeping.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (navController.currentDestination!!.id == NavigationIds.subscriptionFlow) return@repeat
            Thread.sleep(100)
        }
        assertEquals(NavigationIds.subscriptionFlow, navController.currentDestination!!.id)
        assertFalse(component.subscriptionManager().isSubscribed())
    }
}
