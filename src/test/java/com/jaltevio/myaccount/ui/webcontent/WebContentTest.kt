/*
 * Runs MainActivity with the component of ComponentTestApp and StandInServer to check the web
 * content screen and the developer options. mainScreen repeats a device start in a fixed order,
 * then builds the activity: server, INTERNET permission, subscription sync,
 * SubscriptionInitializer, media session. release destroys those services and empties Realm after
 * each test. Loading goes through Robolectric's WebView shadow, which fetches nothing, so load
 * errors and page finishes are passed to the screen's WebViewClient by hand. Fragment changes and
 * snackbars arrive asynchronously, and until waits for them by advancing the main looper's clock.
 */
package com.jaltevio.myaccount.ui.webcontent

import android.Manifest
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.navigation.findNavController
import androidx.core.view.allViews
import androidx.test.core.app.ApplicationProvider
import app.consent3.StringRes
import app.deeplink.AppLink
import app.init.AppComponentFactory
import app.navigation2.navigateWithPopUp
import com.jaltevio.main.ui.external.ComponentTestApp
import com.jaltevio.main.ui.main.MainActivity
import com.jaltevio.myaccount.ui.devoptions.DeveloperOptionsFragment
import com.jaltevio.myaccount.ui.devoptions.UrlHistoryStore
import com.jaltevio.myaccount.ui.devoptions.dbhealth.DbHealthFragment
import com.jaltevio.myaccount.ui.myaccount.MyAccountFragment
import com.jaltevio.myaccount.ui.myaccount.MyAccountViewModel
import com.jaltevio.myaccount.ui.myaccount.SettingsIntent
import com.google.android.material.bottomnavigation.BottomNavigationView
import app.navigation2.NavigationIds
import com.jaltevio.myaccount.R
import com.jaltevio.navigation.model.WebContentType
import com.jaltevio.sharedui.view.GeneralErrorView
import com.solrodor.news.initializer.SubscriptionInitializer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.annotation.Config
import standin.server.StandInServer
import start.DeviceStart

/** The web content link opens the page the synced config names, under its title. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ComponentTestApp::class)
class WebContentTest {
    private val app = ApplicationProvider.getApplicationContext<ComponentTestApp>()
    /**
     * The cast exposes realm and userSession; it holds only while the generated component is this
     * type.
     */
    private val component = app.generatedComponent() as AppComponentFactory.SingletonCImpl

    @After
    fun release() {
        DeviceStart.destroyServices()
        component.realm().writeBlocking { deleteAll() }
    }

    private fun mainScreen(): MainActivity {
        StandInServer.start()
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET)
        runBlocking { component.userSession().syncSubscriptions() }
        SubscriptionInitializer().create(app)
        // the synced config shows the mini player, which binds the media session as a device starts it
        DeviceStart.bindMediaSession(app)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * Advances the main looper's clock by 50 ms per pass so delayed posts run, then sleeps 10 ms
     * of real time for background threads. It throws with the given label after 30 s.
     */
    private fun until(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            SystemClock.sleep(10)
        }
    }

    @Test
    fun thePrivacyNoticeLinkLoadsTheConfiguredPageUnderItsTitle() {
        val activity = mainScreen()
        // The expected URL below is built on StandInServer's base URL, since the synced config
        // names the page.
        activity.findNavController(R.id.frMainNavHost).navigateWithPopUp(AppLink.WebContent2(WebContentType.PRIVACY_POLICY))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(activity.getString(StringRes.terms_policy_title_privacy_policy),
            activity.findViewById<TextView>(R.id.titleView)!!.text.toString())
        val webView = activity.findViewById<WebView>(R.id.webView)
        // lastLoadedUrl records the URL passed to loadUrl; the shadow doesn't fetch it.
        assertEquals("${StandInServer.baseUrl()}/web/privacy-notice", shadowOf(webView).lastLoadedUrl)
    }

    /** A page that fails to load shows the error view; its Try again reloads the page, which then shows. */
    @Test
    fun aPageThatFailsShowsTheErrorAndTryAgainReloadsIt() {
        val activity = mainScreen()
        activity.findNavController(R.id.frMainNavHost).navigateWithPopUp(AppLink.WebContent2(WebContentType.PRIVACY_POLICY))
        shadowOf(Looper.getMainLooper()).idle()
        val webView = activity.findViewById<WebView>(R.id.webView)!!
        // Kept so the error and finish callbacks below name the same page.
        val url = shadowOf(webView).lastLoadedUrl
        // as the web view's engine tells its client when the server can't be reached
        shadowOf(webView).webViewClient.onReceivedError(webView, WebViewClient.ERROR_CONNECT, "net::ERR_CONNECTION_REFUSED", url)
        // Idling lets the screen apply the error state before it is checked.
        shadowOf(Looper.getMainLooper()).idle()
        val error = activity.findViewById<GeneralErrorView>(R.id.errorView)!!
        // Error view shown and web view hidden, compared as a pair so a failure shows both values.
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(error.visibility, webView.visibility))

        // single() fails if the error view holds anything other than exactly one Button.
        error.allViews.filterIsInstance<Button>().single().performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Exactly one reload call is expected from the single click.
        assertEquals(1, shadowOf(webView).reloadInvocations)
        // The shadow never finishes a page by itself, so onPageFinished is called by hand to let
        // the screen switch back.
        shadowOf(webView).webViewClient.onPageFinished(webView, url)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(error.visibility, webView.visibility))
    }

    /** My Account's developer options keep a test URL (an invalid one is refused) and open DB health. */
    @Test
    fun developerOptionsKeepATestUrlAndOpenDbHealth() {
        val activity = mainScreen()
        // The child fragment manager's primaryNavigationFragment is the destination currently
        // shown in the nav host.
        fun shown() = activity.supportFragmentManager.findFragmentById(R.id.frMainNavHost)!!.childFragmentManager.primaryNavigationFragment
        // Selecting the item switches to the My Account flow; the fragment appears asynchronously,
        // hence the wait.
        activity.findViewById<BottomNavigationView>(R.id.bnvMain)!!.selectedItemId = NavigationIds.myAccountFlow
        until("My Account") { shown() is MyAccountFragment }
        // The view model scoped to the shown My Account fragment receives OpenDevOptions directly.
        ViewModelProvider(shown()!!)[MyAccountViewModel::class.java].onIntent(SettingsIntent.OpenDevOptions)
        until("developer options") { shown() is DeveloperOptionsFragment }
        val options = shown() as DeveloperOptionsFragment

        // The refusal appears in a Material snackbar, found by the snackbar's own text view id.
        options.dispatch(DeveloperOptionsFragment.Event.AddIxteTro("not a link", "Bad"))
        until("the refusal") {
            activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text == "Not a valid URL or article id"
        }
        options.dispatch(DeveloperOptionsFragment.Event.AddIxteTro("12345", "By id"))
        // One row is expected, because the refused entry never entered the list.
        until("the added URL") { activity.findViewById<RecyclerView>(R.id.historyList)!!.adapter!!.itemCount == 1 }
        // A new UrlHistoryStore on the app reads the stored list, which shows the entry was
        // persisted.
        assertEquals(listOf("12345"), UrlHistoryStore(app).urls)

        activity.findViewById<TextView>(R.id.dbHealthLayout)!!.performClick()
        // The ?: 0 covers a list not yet inflated or still without an adapter.
        until("DB health") { shown() is DbHealthFragment && activity.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.itemCount ?: 0 > 0 }
        // ShadowToast returns the text of the most recent toast, which must be Refreshed.
        assertEquals("Refreshed", ShadowToast.getTextOfLatestToast())
    }
}
