package com.jaltevio.mynotifications.ui.mynotifications

import android.Manifest
import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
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
import com.jaltevio.mynotifications.ui.messagecenter.MessageCenterState.CenterArticleNotification
import com.jaltevio.mynotifications.ui.messagecenter.MessageCenterState
import com.jaltevio.mynotifications.ui.messagecenter.MessageCenterViewModel
import com.solrodor.news.initializer.SubscriptionInitializer
import kotlinx.coroutines.launch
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
        StandInServer.stop()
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

    /**
     * Job 28 from the main screen: the home feed's bell opens the message centre, which lists the
     * stored article push; "mark all as read" empties it.
     */
    @Test
    fun theHomeFeedsBellOpensTheMessageCentreWhereMarkAllAsReadEmptiesTheList() {
        StandInServer.start()
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.POST_NOTIFICATIONS)
        SubscriptionInitializer().create(app)
        DeviceStart.bindMediaSession(app)
        runBlocking { component.articleNotificationRepository().addNotification("a42", "Storm reaches the coast", "Weather") }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val navController = activity.findNavController(R.id.frMainNavHost)
        shadowOf(Looper.getMainLooper()).idle()

        activity.findViewById<View>(R.id.viewBell)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.messageCenterFragment, navController.currentDestination!!.id)

        val shown = activity.supportFragmentManager.findFragmentById(R.id.frMainNavHost)!!.childFragmentManager.primaryNavigationFragment!!
        val viewModel = ViewModelProvider(shown)[MessageCenterViewModel::class.java]
        val collecting = shown.lifecycleScope.launch { viewModel.uiState.collect {} }
        // the list comes from the database on the io and default dispatchers
        fun awaitState(until: (MessageCenterState) -> Boolean): MessageCenterState {
            val end = System.currentTimeMillis() + 30_000
            while (!until(viewModel.uiState.value) && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            return viewModel.uiState.value
        }
        val listed = awaitState { !it.isLoading && it.notificationsList.isNotEmpty() }.notificationsList
        assertEquals(listOf("Storm reaches the coast"), listed.map { (it as CenterArticleNotification).headline })

        viewModel.markArticlesAsRead()
        assertTrue(awaitState { it.notificationsList.isEmpty() }.notificationsList.isEmpty())
        collecting.cancel()
    }
}
