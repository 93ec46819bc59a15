package com.jaltevio.mynotifications.ui.mynotifications

import android.Manifest
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import androidx.test.core.app.ApplicationProvider
import app.feed.model.NotificationDisabledState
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
 * From the main screen: My Account's "My notifications" opens the screen with the config's
 * sections; a section ticked without the notification permission asks for it; the comment switch is
 * kept; back returns to My Account.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ComponentTestApp::class)
class MyNotificationsTest {
    private val app = ApplicationProvider.getApplicationContext<ComponentTestApp>()
    private val component = app.generatedComponent() as AppComponentFactory.SingletonCImpl

    /**
     * Runs after every test: services are destroyed, the server is stopped and all stored objects
     * deleted, so a stored push or a dismissed prompt does not reach the next test.
     */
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
        // A lambda, so each call returns whichever fragment the nav host shows at that moment.
        val shown = { activity.supportFragmentManager.findFragmentById(R.id.frMainNavHost)!!.childFragmentManager.primaryNavigationFragment!! }

        activity.findViewById<BottomNavigationView>(R.id.bnvMain)!!.selectedItemId = NavigationIds.myAccountFlow
        // idle runs all main-looper tasks due now, completing the tab switch before the view model
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        // what the "My notifications" row sends
        ViewModelProvider(shown())[MyAccountViewModel::class.java].onIntent(SettingsIntent.OpenMyNotifications)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.myNotificationsFragment, navController.currentDestination!!.id)

        val viewModel = ViewModelProvider(shown())[MyNotificationsViewModel::class.java]
        val sections = viewModel.getSections()
        assertTrue(sections.isNotEmpty())
        // Only INTERNET was granted, so POST_NOTIFICATIONS is missing; that is why ticking a
        // section must request it.
        assertFalse(viewModel.hasPermission())
        viewModel.toggleSection(sections.first())
        shadowOf(Looper.getMainLooper()).idle()
        // single() also requires that exactly one permission was requested.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).lastRequestedPermission.requestedPermissions.single())

        runBlocking { viewModel.setOptIn(false) }
        // A fresh ViewModelProvider returns the same view model, so this reads back the value set
        // just before.
        assertFalse(ViewModelProvider(shown())[MyNotificationsViewModel::class.java].isUserOptedIn())

        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.myAccountFragment, navController.currentDestination!!.id)
    }

    /**
     * From the main screen: the home feed's bell counts the stored article push and opens the
     * message centre, which lists it; "mark all as read" empties it.
     */
    @Test
    fun theHomeFeedsBellOpensTheMessageCentreWhereMarkAllAsReadEmptiesTheList() {
        // The push is stored before the main screen starts, so the bell's first count should
        // already be 1.
        runBlocking { component.articleNotificationRepository().addNotification("a42", "Storm reaches the coast", "Weather") }
        val activity = startMain()
        val bellCount = activity.findViewById<TextView>(R.id.tvBellCount)!!
        await { bellCount.isShown && bellCount.text == "1" }
        assertEquals("1", bellCount.text)
        val viewModel = openMessageCentre(activity)

        val listed = awaitState(viewModel) { !it.isLoading && it.notificationsList.isNotEmpty() }.notificationsList
        assertEquals(listOf("Storm reaches the coast"), listed.map { (it as CenterArticleNotification).headline })
        viewModel.markArticlesAsRead()
        assertTrue(awaitState(viewModel) { it.notificationsList.isEmpty() }.notificationsList.isEmpty())
    }

    /** With news and comment notifications off the one prompt covers both; once dismissed, the news prompt shows. */
    @Test
    fun aDismissedPromptStaysDismissedForItsKindOnly() {
        component.appPreferences().setBiometricEnabled(false) // comment notifications off; news ones are off without the permission
        val activity = startMain()
        // The prompt is read only once loading has ended, since it is settled together with the
        // list.
        val first = awaitState(openMessageCentre(activity)) { !it.isLoading }.announcement
        assertEquals(NotificationDisabledState.AllNotificationsDisabled::class.java, first?.javaClass)
        // Dismissing this prompt must not hide the article-only prompt shown on the next visit.
        first!!.onDismissClick()
        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()

        val second = awaitState(openMessageCentre(activity)) { !it.isLoading }.announcement
        assertEquals(NotificationDisabledState.ArticleNotificationsDisabled::class.java, second?.javaClass)
    }

    /**
     * Unlike the first test, no subscription sync runs here; the looper is idled once after setup
     * so the first screen is drawn.
     */
    private fun startMain(): MainActivity {
        StandInServer.start()
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET)
        SubscriptionInitializer().create(app)
        DeviceStart.bindMediaSession(app)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
            .also { shadowOf(Looper.getMainLooper()).idle() }
    }

    /** Taps the home feed's bell; the message centre's view model, its state collected while the screen is up. */
    private fun openMessageCentre(activity: MainActivity): MessageCenterViewModel {
        activity.findViewById<View>(R.id.viewBell)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Fails at once if the bell did not navigate to the message centre, before the view model
        // lookup can pick the wrong fragment.
        assertEquals(R.id.messageCenterFragment, activity.findNavController(R.id.frMainNavHost).currentDestination!!.id)
        val shown = activity.supportFragmentManager.findFragmentById(R.id.frMainNavHost)!!.childFragmentManager.primaryNavigationFragment!!
        return ViewModelProvider(shown)[MessageCenterViewModel::class.java]
            .also { viewModel -> shown.viewLifecycleOwner.lifecycleScope.launch { viewModel.uiState.collect {} } }
    }

    /** The notifications come from the database on the io and default dispatchers: polls for up to 30 s. */
    private fun await(until: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!until() && System.currentTimeMillis() < end) {
            // idle runs only tasks due now and does not advance the clock, so each round relies on
            // the 20 ms sleep for background work to post.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Returns the state after the wait even when the condition never held within 30 s, so callers
     * assert on what it returns.
     */
    private fun awaitState(viewModel: MessageCenterViewModel, until: (MessageCenterState) -> Boolean): MessageCenterState =
        await { until(viewModel.uiState.value) }.let { viewModel.uiState.value }
}
