package com.jaltevio.topic.ui.homefeed

import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.settings2.UserSessionStore
import com.jaltevio.domain.model.auth.AccountType
import com.jaltevio.domain.model.auth.UserInfo
import android.Manifest
import androidx.work.testing.WorkManagerTestInitHelper
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.solrodor.news.initializer.SubscriptionInitializer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import androidx.navigation.findNavController
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.navigation2.NavigationIds
import com.jaltevio.data.news.db.config.HomeConfigTopicsDbo
import com.solrodor.news.R
import standin.server.StandInServer
import start.DeviceStart
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.article.ui.HomeFeedItem
import app.events.AppEvent
import app.events.EventBus
import app.init.AppComponentFactory
import app.resources.ids3.ViewIds
import com.jaltevio.main.ui.external.ComponentTestApp
import com.jaltevio.main.ui.main.MainActivity
import com.jaltevio.sharedui.view.GeneralErrorView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import teaser.adapter.TeaserListAdapter
import app.teaser.holder3.TeaserArticleViewHolder
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.job
import app.features.DeviceLayout
import app.idling3.TopicIdlingResource
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import kotlinx.coroutines.isActive

/** The home tab, as MainActivity opens it, lists the home topics' teasers from the server (the app bar names the topic scrolled to); a failed load with nothing shown takes the screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ComponentTestApp::class)
class HomeFeedTest {
    private val component
        get() = ApplicationProvider.getApplicationContext<ComponentTestApp>().generatedComponent() as AppComponentFactory.SingletonCImpl

    @After
    fun clear() {
        DeviceStart.destroyServices()
        component.realm().writeBlocking { deleteAll() }
    }

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    /** MainActivity as the app starts it, once Home lists the home topics' teasers; its list. */
    private fun home(): Pair<MainActivity, RecyclerView> {
        StandInServer.start()
        val app = ApplicationProvider.getApplicationContext<ComponentTestApp>()
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET)
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        component.activityLifecycleCallbacks() // as the app's injection does (the clean-up job spares what is on screen)
        runBlocking { component.userSession().syncSubscriptions() }
        SubscriptionInitializer().create(app)
        DeviceStart.bindMediaSession(app)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(ViewIds.rvHomeFeedFragment)!!
        idleUntil { list.texts().any { it.contains("Rail timetable overhaul") } }
        return activity to list
    }

    /**
     * Also: Home's first load migrates the legacy database file (its saved articles; then the file goes);
     * and on the first launch it subscribes the default push topics, then clears the first-launch flag (the splash's sponsorship waits on it).
     */
    @Test
    fun theHomeTabListsTheHomeTopicsTeasers() {
        val legacy = ApplicationProvider.getApplicationContext<ComponentTestApp>().getDatabasePath("MirrorDatabase.db")
        legacy.apply { parentFile!!.mkdirs() }.createNewFile()
        val (activity, list) = home()
        assertTrue(list.texts().any { it.contains("Rail timetable overhaul") })
        idleUntil { !legacy.exists() }
        assertFalse(legacy.exists())
        val prefs = activity.getSharedPreferences("mirror_common_shar_pref", 0)
        idleUntil { !prefs.getBoolean("TAG_IS_FIRST_LAUNCH", true) }
        assertFalse(prefs.getBoolean("TAG_IS_FIRST_LAUNCH", true))

        // Scrolled to the second topic's label, the app bar names that topic.
        val teasers = (list.adapter as TeaserListAdapter).currentList
        // The home config's podcasts and puzzles items give their rows, and the in-feed placements
        // follow topics (the signed-out, unpaid reader is offered a subscription and registration).
        idleUntil { (list.adapter as TeaserListAdapter).currentList.any { it is HomeFeedItem.PodcastListItem && it.episodes.isNotEmpty() } }
        val rows0 = (list.adapter as TeaserListAdapter).currentList
        assertTrue(rows0.any { it is HomeFeedItem.PodcastListItem && it.episodes.isNotEmpty() })
        assertTrue(rows0.any { it is HomeFeedItem.PuzzleListItem && it.puzzles.isNotEmpty() })
        assertTrue(rows0.contains(HomeFeedItem.InFeedSubscriptionItem) && rows0.contains(HomeFeedItem.InFeedRegisterItem))
        val label = teasers.withIndex().filter { it.value is HomeFeedItem.TopicLabelItem }[1]
        val rows = list.layoutManager as LinearLayoutManager
        repeat(400) { if (rows.findFirstVisibleItemPosition() + 1 < label.index) list.scrollBy(0, 40) }
        val title = activity.findViewById<TextView>(ViewIds.lblTopicName)!!
        assertEquals((label.value as HomeFeedItem.TopicLabelItem).name, title.text.toString())
    }

    /** Pulled to refresh (the layout's listener, which its spinner calls once the pull settles), Home fetches its topics again. */
    @Test
    fun pullingToRefreshFetchesTheHomeTopicsAgain() {
        val (activity, _) = home()
        component.realm().writeBlocking { delete(HomeConfigTopicsDbo::class) }
        val refresh = activity.findViewById<SwipeRefreshLayout>(ViewIds.srlHomeFeedFragment)!!
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        idleUntil { component.realm().query(HomeConfigTopicsDbo::class).first().find() != null }
        assertTrue(component.realm().query(HomeConfigTopicsDbo::class).first().find() != null)
    }

    /** The in-feed registration card's button takes the signed-out reader to sign-in. */
    @Test
    fun theRegistrationCardsButtonOpensSignIn() {
        val (activity, list) = home()
        val at = (list.adapter as TeaserListAdapter).currentList.indexOf(HomeFeedItem.InFeedRegisterItem)
        list.scrollToPosition(at)
        idleUntil { list.findViewHolderForAdapterPosition(at) != null }
        list.findViewHolderForAdapterPosition(at)!!.itemView.findViewById<View>(teaser.R.id.btnAction)!!.performClick()
        val nav = activity.findNavController(R.id.frMainNavHost)
        idleUntil { nav.currentDestination?.id == NavigationIds.authFlow }
        assertEquals(NavigationIds.authFlow, nav.currentDestination?.id)
    }

    /** A signed-in reader's tap on the podcasts row's card opens that episode on the podcasts tab. */
    @Test
    fun aPodcastCardOpensItsEpisode() {
        runBlocking { UserSessionStore(ApplicationProvider.getApplicationContext()).setUserInfo(UserInfo("u1", "reader@example.org", "", "Reader", setOf(AccountType.EMAIL), true)) }
        val (activity, list) = home()
        idleUntil { (list.adapter as TeaserListAdapter).currentList.any { it is HomeFeedItem.PodcastListItem && it.episodes.isNotEmpty() } }
        list.scrollToPosition((list.adapter as TeaserListAdapter).currentList.indexOfFirst { it is HomeFeedItem.PodcastListItem })
        fun card() = list.nodes().firstOrNull { n -> SemanticsActions.OnClick in n.config && n.texts().any { "Sport Talk #4" in it } }
        idleUntil { card() != null }
        card()!!.config[SemanticsActions.OnClick].action!!.invoke()

        val nav = activity.findNavController(R.id.frMainNavHost)
        idleUntil { activity.window.decorView.nodes().any { n -> n.texts().any { "Episode 4 • 19 min" in it } } }
        assertEquals(R.id.podcastFlow, nav.currentDestination!!.id)
        assertEquals("MGN1002-ep4", nav.currentBackStackEntry!!.arguments!!.getString("episodeId"))
        assertTrue(activity.window.decorView.nodes().any { n -> n.texts().any { "Sport Talk #4" in it } })
    }

    /** A teaser row bound again (as when scrolled back into view) keeps one set of click collectors, not one more per bind. */
    @Test
    fun aReboundTeaserRowKeepsOneSetOfClickCollectors() {
        val (_, list) = home()
        val adapter = list.adapter as TeaserListAdapter
        val holder = (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }.first { it is TeaserArticleViewHolder } as TeaserArticleViewHolder
        val owner = TeaserListAdapter::class.java.getDeclaredField("lifecycleOwner").apply { isAccessible = true }.get(adapter) as LifecycleOwner
        fun collectors() = owner.lifecycleScope.coroutineContext.job.children.count { it.isActive }
        val before = collectors()
        repeat(3) { adapter.onBindViewHolder(holder, holder.bindingAdapterPosition) }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(before, collectors())
    }

    /** Disposing Home's store (as its view model does when cleared) disposes the store it wraps, ending its executor's coroutines. */
    @Test
    fun disposingTheHomeStoreEndsItsExecutorsCoroutines() {
        val c = component
        val executor = HomeFeedExecutor(
            c.topicRepository(), c.topicInteractionTracker(), c.userSession(), c.appPreferences(), c.messagingController(),
            c.syncController(), c.articleAccessor(), c.appConfig(), DeviceLayout(false) { false }, c.appConfigDao(),
            c.advertRepository(), c.authManager(), c.savedArticlesDao(), TopicIdlingResource, c.articleJsonStore(),
            c.podcastRepository(), c.analyticsTracker(), c.topicSettings(), c.mainDispatcher(), c.ioDispatcher(),
        )
        HomeFeedStoreFactory(DefaultStoreFactory(), executor).create(c.subscriptionManager(), autoInit = false).dispose()
        assertFalse((CoroutineExecutor::class.java.getDeclaredField("scope").apply { isAccessible = true }.get(executor) as CoroutineScope).isActive)
    }

    private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    private fun View.composeRoots(): List<RootForTest> =
        if (this is RootForTest) listOf(this) else (this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).composeRoots() } } ?: emptyList()

    /** The semantics nodes of the compose views under this view, measured and placed first (Robolectric runs no draw). */
    private fun View.nodes(): List<SemanticsNode> {
        fun walk(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::walk)
        return composeRoots().onEach(RootForTest::measureAndLayoutForTest).flatMap { walk(it.semanticsOwner.rootSemanticsNode) }
    }

    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    @Test
    fun aFailedLoadWithNothingShownTakesTheScreenWithTheErrorView() {
        // No config synced and no server: the home config is empty, so nothing is shown when the
        // outcome error arrives. (An earlier test of the JVM may have left the server running, and stored topics.)
        StandInServer.stop()
        component.realm().writeBlocking { deleteAll() }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(ViewIds.rvHomeFeedFragment)!!
        idleUntil { list.adapter != null }
        shadowOf(Looper.getMainLooper()).idle()

        // Emitted off the main thread: the store collects the bus on the main looper this test idles.
        CoroutineScope(Dispatchers.IO).launch {
            EventBus.emit(AppEvent.OutcomeEvent.OutcomeErrorEvent(IllegalStateException("home config")))
        }
        val error = activity.findViewById<GeneralErrorView>(ViewIds.gevHomeFeed)!!
        idleUntil { error.visibility == View.VISIBLE && !error.isLoading() }

        assertEquals(View.VISIBLE, error.visibility)
        assertEquals(View.GONE, activity.findViewById<View>(ViewIds.srlHomeFeedFragment)!!.visibility)
    }
}
