package com.jaltevio.topic.ui.homefeed

import android.Manifest
import androidx.work.testing.WorkManagerTestInitHelper
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.solrodor.news.initializer.SubscriptionInitializer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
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

/** Job 21: the home tab, as MainActivity opens it, lists the home topics' teasers from the server (the app bar names the topic scrolled to); a failed load with nothing shown takes the screen. */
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

    @Test
    fun theHomeTabListsTheHomeTopicsTeasers() {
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
        assertTrue(list.texts().any { it.contains("Rail timetable overhaul") })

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
