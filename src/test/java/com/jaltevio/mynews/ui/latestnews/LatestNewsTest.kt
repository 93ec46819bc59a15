/*
 * Robolectric end-to-end tests of the My News tab, its Edit screens and single-topic pages, run
 * against the local StandInServer. Each test builds MainActivity, signs in through the real auth
 * API, follows topics through the topic store, and then polls with settleUntil until the expected
 * views are bound before it asserts. loadConfig runs before every test and close after it, so the
 * server, the synced subscriptions and an empty Realm database frame every case. Screens are
 * checked by flattening the TextView texts of a view tree in order, so assertions compare visible
 * labels, not view-model state.
 */
package com.jaltevio.mynews.ui.latestnews

import android.Manifest
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.findFragment
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import app.init.AppComponentFactory
import app.teaser.holder3.AdvertViewHolder
import app.navigation2.NavigationIds
import app.resources.ids.IdResources
import app.resources.ids3.ViewIds
import auth.FieldValue
import com.github.michaelbull.result.andThen
import com.google.gson.JsonParser
import com.jaltevio.data.news.db.config.AppConfigDbo
import com.jaltevio.domain.model.auth.LoginParams
import com.jaltevio.domain.model.auth.MarketingPreferenceSelection
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.Trigger
import java.net.URL
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jaltevio.main.ui.external.ComponentTestApp
import com.jaltevio.edit.ui.manage.ManageTopicsAction
import com.jaltevio.edit.ui.manage.ManageTopicsFragment
import com.jaltevio.main.ui.main.MainActivity
import com.jaltevio.topic.ui.single.SingleTopicFragment
import com.solrodor.news.R
import com.solrodor.news.initializer.SubscriptionInitializer
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import standin.server.StandInServer
import start.DeviceStart

/** The My News tab opens on latest news: the followed topics' newest articles; with none followed, or signed out, the default view. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ComponentTestApp::class, qualifiers = "w411dp-h891dp")
class LatestNewsTest {
    /**
     * The cast to SingletonCImpl exposes the accessors the tests call (realm, authApi,
     * topicProgressStore and others); it throws ClassCastException if the test application
     * generates any other component type.
     */
    private val component = ApplicationProvider.getApplicationContext<ComponentTestApp>().generatedComponent()
        as AppComponentFactory.SingletonCImpl

    /**
     * Runs before every test, so each one starts with the server up and subscriptions synced;
     * runBlocking holds the test until the sync has returned, before any activity is built.
     */
    @Before
    fun loadConfig() {
        StandInServer.start()
        val app = ApplicationProvider.getApplicationContext<ComponentTestApp>()
        DeviceStart.bindMediaSession(app)
        DeviceStart.validateNetwork(app)
        // The permission is granted on the shadow application, so a permission check made before a
        // request sees it as granted.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET)
        SubscriptionInitializer().create(app)
        runBlocking { component.userSession().syncSubscriptions() }
    }

    @After
    fun close() {
        DeviceStart.destroyServices()
        // deleteAll inside writeBlocking removes every stored object, including the accounts'
        // followed topics and the config, so nothing a test signs in or follows carries into the
        // next one.
        component.realm().writeBlocking { deleteAll() }
    }

    /**
     * Polls for up to 30 s of wall time. Each round advances the paused main looper by 300 ms of
     * virtual time, running due and delayed posts, then sleeps 20 ms so background threads can
     * deliver results. It returns silently when the deadline passes, so every caller asserts
     * afterwards to get a failure with a message.
     */
    private fun settleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
            Thread.sleep(20)
        }
    }

    /** Registers, verifies and signs in as the e-mail sign-in does, then follows [follow]. */
    private fun signIn(vararg follow: String) = runBlocking {
        // The nanoTime suffix gives each call a new address, so registration never meets an
        // account left on the server by an earlier test.
        val email = "mynews${System.nanoTime()}@example.org"
        component.authApi().submitFieldValues(mapOf("email" to FieldValue("email", email),
            "password" to FieldValue("password", "Secret-pass1")), SsoEventOrigin.NotSet)
        // The mailbox endpoint returns a JSON array of mails for that address; the last one is
        // taken as the newest, and its token is sent back to verify the account.
        val mails = JsonParser.parseString(URL("${StandInServer.baseUrl()}/standin/auth/mailbox?email=$email").readText()).asJsonArray
        component.authApi().verifyToken(mails.last().asJsonObject["token"].asString)
        // andThen runs the token steps only when login returns Ok; an Err skips saveTokens and
        // loginWithToken and is passed on unchanged to handleSignInResult.
        val result = component.socialLoginService().login(LoginParams(email, "Secret-pass1", false)).andThen { login ->
            component.authManager().saveTokens(login.accessToken, login.refreshToken)
            component.authManager().loginWithToken(login.accessToken.value)
        }
        component.authManager().handleSignInResult(result, SsoEventOrigin.LatestNews(Trigger.Screen), MarketingPreferenceSelection.NotApplicable)
        // Runs after sign-in so the topics are recorded for the signed-in reader; the arguments
        // are topic keys such as news_uk, while the screens and followed() show display names such
        // as UK.
        follow.forEach { component.topicProgressStore().hasCompletedTopic(it) }
    }

    /**
     * setup drives the activity through create, start and resume. Selecting the bottom navigation
     * item switches to the My News flow, but the looper is not idled here, so callers wait with
     * settleUntil.
     */
    private fun openMyNews(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.bnvMain)!!.selectedItemId = NavigationIds.myNewsFlow
        return activity
    }

    /**
     * Depth-first and in child order, only TextView text is collected; any other leaf adds
     * nothing. Buttons are TextViews, so their labels, such as Unfollow, appear in the list.
     */
    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    @Test
    fun withFollowedTopicsTheTabListsTheirNewestArticles() {
        // signed in once the main screen is up (its view model signs out a session it finds with a display name)
        val activity = openMyNews()
        signIn("news_uk")
        // findViewById returns null until the list's fragment is shown, hence the safe call and
        // orEmpty inside the poll.
        settleUntil { activity.findViewById<RecyclerView>(IdResources.rvLatestNewsFragment)?.texts().orEmpty().any { it.startsWith("Rail timetable") } }

        val titles = activity.findViewById<RecyclerView>(IdResources.rvLatestNewsFragment)!!.texts()
        // titles.toString() is the failure message, so a failing run prints what the list actually
        // held.
        assertTrue(titles.toString(), titles.any { it.startsWith("Rail timetable overhaul") })
        // only the followed topic's articles: the harbour story is not in "uk"
        assertFalse(titles.any { it.startsWith("Harbour city reopens") })
    }

    @Test
    fun signedInWithNoTopicChosenShowsTheDefaultView() {
        val activity = openMyNews()
        signIn()
        settleUntil { activity.findViewById<View>(IdResources.latest_news_default)?.visibility == View.VISIBLE }

        // Both visibilities are checked: the default view shown and the content swipe layout gone.
        assertEquals(View.VISIBLE, activity.findViewById<View>(IdResources.latest_news_default)!!.visibility)
        assertEquals(View.GONE, activity.findViewById<View>(IdResources.srlLatestNewsContent)!!.visibility)
    }

    @Test
    fun signedOutGetStartedAsksToSignInFirst() {
        val activity = openMyNews()
        settleUntil { activity.findViewById<View>(IdResources.latest_news_default)?.visibility == View.VISIBLE }

        // The click is made while signed out, so the wait is for the navigation controller to
        // reach the auth flow rather than an Edit screen.
        activity.findViewById<View>(IdResources.btnGetStarted)!!.performClick()
        settleUntil { activity.findNavController(R.id.frMainNavHost).currentDestination?.id == NavigationIds.authFlow }
        assertEquals(NavigationIds.authFlow, activity.findNavController(R.id.frMainNavHost).currentDestination?.id)
    }

    /**
     * The nav host's primary navigation fragment is the destination currently on screen; this is
     * null while the host or its child manager is not yet there.
     */
    private fun FragmentActivity.shown(): Fragment? =
        supportFragmentManager.findFragmentById(R.id.frMainNavHost)?.childFragmentManager?.primaryNavigationFragment

    /**
     * Matches a bound child whose texts contain the exact string. first throws
     * NoSuchElementException when no laid-out row holds it, so the row must be on screen.
     */
    private fun RecyclerView.row(text: String) = children.first { it.texts().contains(text) }

    /**
     * Reads the store's topics in stored order, as display names, with null for a null entry.
     * Tests compare whole lists, so the order is part of each expectation.
     */
    private fun followed() = runBlocking { component.topicProgressStore().getIxdaVio().map { it?.name } }

    /** Get started opens Edit on Add topics; a topic added there is followed, and the tab lists its articles. */
    @Test
    fun getStartedAddsATopicAndTheTabListsItsArticles() {
        val activity = openMyNews()
        signIn()
        settleUntil { activity.findViewById<View>(IdResources.latest_news_default)?.visibility == View.VISIBLE }
        activity.findViewById<View>(IdResources.btnGetStarted)!!.performClick()
        // A lambda, so each poll looks the list up again; it is absent until the Add topics screen
        // has been navigated to.
        val topics = { activity.findViewById<RecyclerView>(yq.ViewIds.rvAddTopics) }
        settleUntil { topics()?.texts().orEmpty().contains("UK") }

        // Taps the chip in the UK row, then waits until the store holds exactly ["UK"], which
        // proves the tap followed the topic rather than only toggling the chip.
        topics()!!.row("UK").findViewById<View>(yq.ViewIds.chAddTopicItem)!!.performClick()
        settleUntil { followed() == listOf("UK") }
        assertEquals(listOf("UK"), followed())

        // Back returns to the My News tab, whose list must now load the newly followed topic's
        // articles.
        activity.onBackPressedDispatcher.onBackPressed()
        settleUntil { activity.findViewById<RecyclerView>(IdResources.rvLatestNewsFragment)?.texts().orEmpty().any { it.startsWith("Rail timetable") } }
        assertTrue(activity.findViewById<RecyclerView>(IdResources.rvLatestNewsFragment)!!.texts().any { it.startsWith("Rail timetable overhaul") })
    }

    /** With topics followed, Edit opens on Manage topics; a reorder and a removal there are kept. */
    @Test
    fun manageTopicsKeepsAReorderAndARemoval() {
        val activity = openMyNews()
        signIn("news_uk", "news_world", "sport_football")
        // Waits for both the three follows and the Edit button, since clicking Edit before either
        // exists would fail or open the wrong screen.
        settleUntil { followed().size == 3 && activity.findViewById<View>(R.id.btnMyNewsEdit) != null }
        val edit = { activity.findViewById<View>(R.id.btnMyNewsEdit)!!.performClick() }
        val topics = { activity.findViewById<RecyclerView>(yq.ViewIds.rvManageTopics) }
        edit()
        settleUntil { topics()?.childCount == 3 }
        // The rows appear in the same order the keys were followed in signIn: news_uk, news_world,
        // sport_football.
        assertEquals(listOf("UK", "World", "Football"), topics()!!.texts())

        // findFragment finds the fragment that owns the list. Sending TopicReordered(football, 0)
        // moves Football to index 0 without a drag gesture: [UK, World, Football] becomes
        // [Football, UK, World].
        val manage = topics()!!.findFragment<ManageTopicsFragment>()
        val football = runBlocking { component.topicProgressStore().getIxdaVio() }.first { it?.name == "Football" }!!
        manage.sendEvent(ManageTopicsAction.TopicReordered(football, 0))
        settleUntil { followed() == listOf("Football", "UK", "World") }
        // Deleting World from [Football, UK, World] should leave [Football, UK], which the store
        // must then hold.
        topics()!!.row("World").findViewById<View>(yq.ViewIds.btnManageTopicDelete)!!.performClick()
        settleUntil { followed() == listOf("Football", "UK") }
        assertEquals(listOf("Football", "UK"), followed())

        // opened again, Edit shows what was kept
        activity.onBackPressedDispatcher.onBackPressed()
        // Edit belongs to the My News screen, so the test waits until navigation is back there
        // before clicking it again.
        settleUntil { activity.findNavController(R.id.frMainNavHost).currentDestination?.id == NavigationIds.myNewsFlow }
        edit()
        settleUntil { topics()?.texts() == listOf("Football", "UK") }
        assertEquals(listOf("Football", "UK"), topics()!!.texts())
    }

    /** A teaser's tag on the home tab opens the tag's single topic page, listing the tag's teasers. */
    @Test
    fun aTagOpensItsSingleTopicPageWithItsTeasers() {
        // The test WorkManager is set up before the activity is built, so a
        // WorkManager.getInstance call made while the screen starts finds an instance instead of
        // throwing.
        WorkManagerTestInitHelper.initializeTestWorkManager(ApplicationProvider.getApplicationContext())
        component.activityLifecycleCallbacks() // as the app's injection does
        // Built directly rather than through openMyNews, so the bottom navigation stays on the
        // home tab.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        signIn()
        val home = { activity.findViewById<RecyclerView>(ViewIds.rvHomeFeedFragment) }
        settleUntil { home()?.texts().orEmpty().any { it.startsWith("Rail timetable overhaul") } }

        val teaser = home()!!.children.first { row -> row.texts().any { it.startsWith("Rail timetable overhaul") } }
        // the teaser's tag label
        teaser.views().first { it is TextView && it.text.toString() == "UK" && it.isClickable }.performClick()
        val page = { activity.shown() as? SingleTopicFragment }
        // The wait is on an exact "live | updates" label, which appears only once the page's
        // teasers are bound.
        settleUntil { page()?.view?.texts().orEmpty().any { it == "live | updates" } }

        assertEquals(NavigationIds.singleTopicFlow, activity.findNavController(R.id.frMainNavHost).currentDestination?.id)
        val texts = page()!!.requireView().texts()
        // the title, then the tag's teasers (their headlines are Compose text): tag labels and the live one
        assertTrue(texts.toString(), texts.first() == "UK" && texts.count { it == "UK" } >= 5 && "live | updates" in texts && texts.any { it.startsWith("Rail timetable overhaul") })
    }

    /** A teaser's tag in My News is kept for the verified reader before its page opens, so the page finds the tag's topic. */
    @Test
    fun aTagFromMyNewsOpensItsPageWithItsTeasers() {
        val activity = openMyNews()
        signIn("news_uk")
        val list = { activity.findViewById<RecyclerView>(IdResources.rvLatestNewsFragment) }
        settleUntil { list()?.texts().orEmpty().any { it.startsWith("Rail timetable") } }

        val teaser = list()!!.children.first { row -> row.texts().any { it.startsWith("Rail timetable overhaul") } }
        teaser.views().first { it is TextView && it.text.toString() == "UK" && it.isClickable }.performClick()
        val page = { activity.shown() as? SingleTopicFragment }
        settleUntil { page()?.view?.texts().orEmpty().any { it == "live | updates" } }
        assertTrue(page()!!.requireView().texts().contains("live | updates"))
    }

    /** The add-topic hint: a followed topic's single page, opened from its shortcut, points at the follow button. */
    @Test
    fun aFollowedTopicsPageFromItsShortcutShowsTheAddTopicHint() {
        // The shortcut intent carries an action, the topic key and a title, so the activity starts
        // on that topic's page instead of the home tab.
        val shortcut = android.content.Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
            .setAction("com.jaltevio.shortcuts.action").putExtra("topicKey", "news_uk").putExtra("activityTitle", "UK")
        val activity = Robolectric.buildActivity(MainActivity::class.java, shortcut).setup().get()
        signIn("news_uk")
        val page = { activity.shown() as? SingleTopicFragment }
        // Scans the whole decor view tree and matches the hint by class name, since its class is
        // not referenced here.
        val hint = { activity.window.decorView.views().any { it.javaClass.name.contains("PromptView") } }
        settleUntil { page()?.view?.texts().orEmpty().contains("Unfollow") && hint() }

        // The title followed by an Unfollow label shows the page treats the topic as already
        // followed.
        assertEquals(listOf("UK", "Unfollow"), page()!!.requireView().texts().take(2))
        assertTrue(hint())
    }

    /** The live slot: with the config's ad prefetch off, an unpaid reader's latest list carries a live advert row, which asks Prebid, then Ad Manager, when shown. */
    @Test
    fun anUnpaidReadersLatestListLoadsALiveAdvertRow() {
        // the stand-in config prefetches the list's ads; off, each advert row loads its own when shown
        component.realm().writeBlocking { query(AppConfigDbo::class).first().find()!!.ads!!.adsPrefetchEnabled = false }
        val activity = openMyNews()
        signIn("news_uk", "news_world", "news_politics")
        val list = { activity.findViewById<RecyclerView>(IdResources.rvLatestNewsFragment) }
        // Waits until more than three rows are bound, so the list is long enough to scroll.
        settleUntil { (list()?.childCount ?: 0) > 3 }
        // Scrolling 900 px down lays out later rows; only then is the advert row bound and shown,
        // which starts its own ad load.
        list()!!.scrollBy(0, 900)
        // Reads the log lines Robolectric captured under the Ads tag; the load request is logged
        // with the ad unit path followed by a space.
        val asked = { ShadowLog.getLogsForTag("Ads").any { it.msg.startsWith("loadAd /1000/news/app ") } }
        settleUntil(asked)

        // At least one bound child must hold an AdvertViewHolder, so the live slot is a real
        // advert row and not a teaser.
        assertTrue(list()!!.children.any { list()!!.getChildViewHolder(it) is AdvertViewHolder })
        assertTrue(ShadowLog.getLogsForTag("PrebidMobile").any { it.msg.startsWith("fetchDemand standin-prebid-mpu-1") })
        assertTrue(asked())
    }

    /**
     * Pre-order list of this view and all its descendants, TextViews and others alike, used to
     * find a clickable label or a view by its class.
     */
    private fun View.views(): List<View> = listOf(this) + ((this as? ViewGroup)?.children?.flatMap { it.views() }?.toList() ?: emptyList())
}
