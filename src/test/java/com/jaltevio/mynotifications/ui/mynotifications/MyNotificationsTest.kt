package com.jaltevio.mynotifications.ui.mynotifications

import android.Manifest
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.test.core.app.ApplicationProvider
import app.init.AppComponentFactory
import app.navigation2.NavigationIds
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jaltevio.main.R
import com.jaltevio.main.ui.external.ComponentTestApp
import com.jaltevio.main.ui.main.MainActivity
import com.jaltevio.myaccount.ui.myaccount.MyAccountViewModel
import com.jaltevio.myaccount.ui.myaccount.SettingsIntent
import com.solrodor.news.initializer.SubscriptionInitializer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
 * Job 29 from the main screen: My Account's "My notifications" opens the screen with the config's
 * sections; a section ticked without the notification permission asks for it; the comment switch is
 * kept; back returns to My Account.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ComponentTestApp::class)
class MyNotificationsTest {
    private val app = ApplicationProvider.getApplicationContext<ComponentTestApp>()
    private val component = app.generatedComponent() as AppComponentFactory.SingletonCImpl

    @After
    fun release() {
        DeviceStart.destroyServices()
        component.realm().writeBlocking { deleteAll() }
    }

    @Test
    fun myAccountOpensMyNotificationsWhereASectionAsksForThePermission() {
        StandInServer.start()
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET)
        // as the start does: the config (which holds the news sections) is synced
        runBlocking { component.userSession().syncSubscriptions() }
        SubscriptionInitializer().create(app)
        // the media session service the main screen's player binds to, as a device starts it on the bind
        DeviceStart.bindMediaSession(app)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val navController = activity.findNavController(R.id.frMainNavHost)
        val shown = { activity.supportFragmentManager.findFragmentById(R.id.frMainNavHost)!!.childFragmentManager.primaryNavigationFragment!! }

        activity.findViewById<BottomNavigationView>(R.id.bnvMain)!!.selectedItemId = NavigationIds.myAccountFlow
        shadowOf(Looper.getMainLooper()).idle()
        // what the "My notifications" row sends
        ViewModelProvider(shown())[MyAccountViewModel::class.java].onIntent(SettingsIntent.OpenMyNotifications)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.myNotificationsFragment, navController.currentDestination!!.id)

        val viewModel = ViewModelProvider(shown())[MyNotificationsViewModel::class.java]
        val sections = viewModel.getSections()
        assertTrue(sections.isNotEmpty())
        assertFalse(viewModel.hasPermission())
        viewModel.toggleSection(sections.first())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).lastRequestedPermission.requestedPermissions.single())

        runBlocking { viewModel.setOptIn(false) }
        assertFalse(ViewModelProvider(shown())[MyNotificationsViewModel::class.java].isUserOptedIn())

        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.myAccountFragment, navController.currentDestination!!.id)
    }
}
