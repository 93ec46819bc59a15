/*
 * Drives MainActivity to the US privacy form and taps reject. It then checks the stored privacy
 * string, the consent manager and that the dialog closed. Before the activity is built, the test
 * starts StandInServer, grants INTERNET, syncs subscriptions, runs SubscriptionInitializer and
 * binds the media session, in that order. Teardown destroys the services DeviceStart bound and
 * wipes Realm, so later tests start empty.
 */
package com.jaltevio.myaccount.cmp.usprivacy

import android.Manifest
import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import app.consent2.SharedPrefsConsentDataSource
import app.deeplink.AppLink
import app.init.AppComponentFactory
import app.navigation2.navigateWithPopUp
import com.jaltevio.main.ui.external.ComponentTestApp
import com.jaltevio.main.ui.main.MainActivity
import com.jaltevio.myaccount.R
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

/** The US privacy form's link (as My privacy leaves for it) opens the dialog; opting out stores the refusal. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ComponentTestApp::class)
class UsPrivacyConsentTest {
    private val app = ApplicationProvider.getApplicationContext<ComponentTestApp>()
    /**
     * The cast exposes accessors such as realm, userSession and consentManager; it holds only
     * while ComponentTestApp's generated component is this type.
     */
    private val component = app.generatedComponent() as AppComponentFactory.SingletonCImpl

    @After
    fun release() {
        DeviceStart.destroyServices()
        component.realm().writeBlocking { deleteAll() }
    }

    @Test
    fun theOptOutFormStoresARefusalInTheUsPrivacyString() {
        StandInServer.start()
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET)
        runBlocking { component.userSession().syncSubscriptions() }
        SubscriptionInitializer().create(app)
        DeviceStart.bindMediaSession(app)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The nav host inside MainActivity; its child fragment manager is where the consent dialog
        // is added.
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.frMainNavHost) as NavHostFragment
        navHost.navController.navigateWithPopUp(AppLink.UsConsentForm)
        // Idling runs the navigation, so the dialog fragment exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle()

        // single() fails the test if the dialog is missing or present twice.
        val dialog = navHost.childFragmentManager.fragments.filterIsInstance<UsPrivacyConsentDialog>().single()
        dialog.requireDialog().findViewById<android.view.View>(R.id.rejectButton)!!.performClick()
        // Lets the work from the click, storing the choice and dismissing the dialog, finish
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle()

        // Compares against the exact value SharedPrefsConsentDataSource reads back as
        // privacyTitle.
        assertEquals("1-Y-", SharedPrefsConsentDataSource(app).privacyTitle)
        assertFalse(component.consentManager().isConsented())
        assertFalse(dialog.isAdded)
    }
}
