/*
 * Drives the real main activity under Robolectric through its entry points: bottom tabs, web
 * links, launcher tab extras, the notification permission result, media notifications and in-app
 * update results. Each test builds a fresh activity, and links, shortcuts and notifications arrive
 * as a launch intent or through newIntent on a running controller. Tests that depend on the app's
 * domain first start the local server and sync subscriptions so the config is loaded. After every
 * test the started services are destroyed and the Realm database emptied, since the application
 * component lives on between tests.
 */
package com.jaltevio.main.ui.main

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.findNavController
import androidx.test.core.app.ApplicationProvider
import app.init.AppComponentFactory
import app.navigation2.NavigationIds
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jaltevio.main.R
import com.jaltevio.main.premiumicons.TaskWatcherService
import com.jaltevio.main.ui.external.ComponentTestApp
import com.jaltevio.main.ui.external.ExternalLinkActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import start.DeviceStart
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.server.StandInServer

@RunWith(RobolectricTestRunner::class)
@Config(application = ComponentTestApp::class)
class MainActivityTest {
    /**
     * The application is ComponentTestApp, set in the Config annotation.
     */
    private val app = ApplicationProvider.getApplicationContext<ComponentTestApp>()
    /**
     * Cast to the generated singleton component to call its accessors (realm, userSession and
     * others) directly.
     */
    private val component = app.generatedComponent() as AppComponentFactory.SingletonCImpl

    @After
    fun close() {
        DeviceStart.destroyServices()
        // Wipes stored data so the next test starts from an empty database.
        component.realm().writeBlocking { deleteAll() }
    }

    @Test
    fun startsOnHomeWithTheBottomTabsAndATabChangesTheDestination() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tabs = activity.findViewById<BottomNavigationView>(R.id.bnvMain)!!
        val navController = activity.findNavController(R.id.frMainNavHost)

        assertTrue(tabs.menu.size() > 1)
        // The start destination is the home feed flow.
        assertEquals(NavigationIds.homeFeedFlow, navController.currentDestination!!.id)

        // Setting the selected item runs the same listener a tap would.
        tabs.selectedItemId = NavigationIds.myAccountFlow
        // Navigation is posted to the main looper, so the queue is run before checking.
        shadowOf(Looper.getMainLooper()).idle()
        // The tab id belongs to a graph; the current destination is somewhere inside it, so its
        // parent chain is searched.
        assertTrue(navController.currentDestination!!.hierarchy.any { it.id == NavigationIds.myAccountFlow })
    }

    /** A web link to an article on the app's domain opens the single article; other hosts and schemes are ignored. */
    @Test
    fun anArticleLinkOfTheAppsDomainOpensTheArticleAndOtherLinksAreIgnored() = runBlocking {
        StandInServer.start()
        component.userSession().syncSubscriptions() // the config names the app's domain
        DeviceStart.bindMediaSession(app)
        // Each call starts a new activity with the link as a VIEW intent and returns the top
        // back-stack entry.
        fun open(link: String) = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link)))
            .setup().get().findNavController(R.id.frMainNavHost).currentBackStackEntry!!

        val article = open("https://www.news.publisher.example/news/world/storm-reaches-the-coast-1234?utm_source=web")
        assertEquals(R.id.articleFragment, article.destination.id)
        // The article id is the trailing number of the path segment; the query string does not
        // change it.
        assertEquals("1234", article.arguments!!.getString("articleId"))

        // A different host leaves the activity on the home feed.
        assertEquals(NavigationIds.homeFeedFlow, open("https://elsewhere.example/news/world/storm-1234").destination.id)
        // A non-web scheme on the app's host is ignored as well.
        assertEquals(NavigationIds.homeFeedFlow, open("ftp://news.publisher.example/news/world/storm-1234").destination.id)
    }

    /** A link of the app's domain that matches no rule opens that page, not the subscription screen. */
    @Test
    fun aLinkOfTheAppsDomainMatchingNoRuleOpensThatPage() = runBlocking {
        StandInServer.start()
        component.userSession().syncSubscriptions()
        DeviceStart.bindMediaSession(app)
        val link = "https://www.news.publisher.example/news/uk-news"
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()

        // The main screen itself stays on home.
        assertEquals(NavigationIds.homeFeedFlow, activity.findNavController(R.id.frMainNavHost).currentDestination!!.id)
        val started = shadowOf(activity).nextStartedActivity
        // The page opens in the external-link screen with the full URL as its extra.
        assertEquals(ExternalLinkActivity::class.java.name, started.component!!.className)
        assertEquals(link, started.getStringExtra("EXTERNAL_ARTICLE_URL"))
    }

    /** A launcher shortcut's tab extra, reaching the running main screen, selects that tab. */
    @Test
    fun aTabExtraSelectsThatTab() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // newIntent delivers the intent to the running activity as onNewIntent, the path a
        // shortcut takes when the screen already exists.
        val activity = controller.newIntent(Intent(app, MainActivity::class.java).putExtra(".my_news", true)).get()
        // The tab switch is posted, so the looper is run first.
        shadowOf(Looper.getMainLooper()).idle()

        // Both the bottom bar and the navigation graph must show the new tab.
        assertEquals(NavigationIds.myNewsFlow, activity.findViewById<BottomNavigationView>(R.id.bnvMain)!!.selectedItemId)
        assertEquals(NavigationIds.myNewsFlow, activity.findNavController(R.id.frMainNavHost).currentDestination!!.id)
    }

    /** The notification-permission answer is stored for the messaging service; a dismissed dialog (no result) counts as denied. */
    @Test
    fun theNotificationPermissionAnswerIsStored() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val permission = arrayOf(Manifest.permission.POST_NOTIFICATIONS)

        // A granted result is stored in the messaging controller.
        activity.onRequestPermissionsResult(111, permission, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertTrue(component.messagingController().isPermissionGranted())

        // An empty results array, as a dismissed dialog gives, stores false.
        activity.onRequestPermissionsResult(112, permission, intArrayOf())
        assertFalse(component.messagingController().isPermissionGranted())
    }

    /**
     * The task watcher runs only when the flavour has ads (this one has none: the main screen starts no watcher),
     * and a watcher the system restarts, injected through the service component, leaves the launcher entries alone.
     */
    @Test
    fun withoutAdsTheLauncherIconIsLeftAsItIs() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // With no ads in this flavour the activity starts no service.
        assertNull(shadowOf(app).nextStartedService)

        // Simulates the system restarting the watcher and the task being removed.
        Robolectric.buildService(TaskWatcherService::class.java).create().get().onTaskRemoved(null)

        val default = ComponentName(app, "com.jaltevio.main.ui.splash.SplashActivity_Default")
        // The launcher alias stays in its default enabled state, so no icon change was made.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, app.packageManager.getComponentEnabledSetting(default))
    }

    /** A media notification's bundle opens the podcast screen on "podcast"; another media type is ignored. */
    @Test
    fun aPodcastMediaNotificationOpensThePodcastScreen() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val navController = controller.get().findNavController(R.id.frMainNavHost)
        // Builds a launch intent carrying the media bundle under "media", with the id and type the
        // activity reads.
        fun media(type: String) = Intent(app, MainActivity::class.java)
            .putExtra("media", Bundle().apply { putString("mediaId", "episode-7"); putString("mediaType", type) })

        // A non-podcast type leaves navigation on home.
        controller.newIntent(media("video"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(NavigationIds.homeFeedFlow, navController.currentDestination!!.id)

        controller.newIntent(media("podcast"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.podcastFlow, navController.currentDestination!!.id)
        // The media id is passed on as the podcast destination's argument.
        assertEquals("episode-7", navController.currentBackStackEntry!!.arguments!!.getString("mediaId"))
    }

    /** Declining an immediate in-app update closes the task; declining a flexible one leaves the app open. */
    @Test
    fun decliningAnImmediateUpdateClosesTheApp() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        // A cancelled result for request 501 leaves the activity running.
        shadowOf(activity).callOnActivityResult(501, Activity.RESULT_CANCELED, null)
        assertFalse(activity.isFinishing)

        shadowOf(activity).callOnActivityResult(502, Activity.RESULT_CANCELED, null)
        // A cancelled result for request 502 finishes it.
        assertTrue(activity.isFinishing)
    }
}
