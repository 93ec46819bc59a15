package com.jaltevio.puzzles.ui

import android.Manifest
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import android.view.ViewGroup
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.digest.content.TeaserItem
import app.init.AppComponentFactory
import app.navigation2.NavigationIds
import app.resources.Drawables
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jaltevio.main.ui.external.ComponentTestApp
import com.jaltevio.main.ui.main.MainActivity
import com.jaltevio.premium.ui.PremiumActions
import com.solrodor.news.R
import com.solrodor.news.initializer.SubscriptionInitializer
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import start.DeviceStart
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import puzzle.adapter.PuzzleAdapter
import standin.server.StandInServer

/** The Puzzles tab lists the stand-in server's puzzles, with the premium gate on them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ComponentTestApp::class, qualifiers = "w411dp-h891dp")
class PuzzlesTabTest {
    private val component = ApplicationProvider.getApplicationContext<ComponentTestApp>().generatedComponent()
        as AppComponentFactory.SingletonCImpl

    @Before
    fun loadConfig() {
        StandInServer.start()
        // MainActivity's mini player binds the media session at once; a device creates the service on that bind
        val app = ApplicationProvider.getApplicationContext<ComponentTestApp>()
        DeviceStart.bindMediaSession(app)
        // the start's subscription initializer configures billing (with the INTERNET permission a device grants at install)
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET)
        SubscriptionInitializer().create(app)
        runBlocking {
            component.userSession().syncSubscriptions()
            // as the start's home feed request does: the puzzles topic is stored, and the tab shows what is stored
            component.topicRepository().refreshPuzzles(component.userSession().puzzlesUrl, "premium_puzzles")
        }
    }

    @After
    fun close() {
        DeviceStart.destroyServices()
        component.realm().writeBlocking { deleteAll() }
    }

    private fun settleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
            Thread.sleep(20)
        }
    }

    private fun rowTitled(list: RecyclerView, title: String): View =
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.lblPuzzleContentTitle)?.text == title }

    private fun openTab(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.bnvMain)!!.selectedItemId = NavigationIds.puzzlesFlow
        settleUntil { activity.findViewById<RecyclerView>(R.id.rvPuzzle)?.let { it.visibility == View.VISIBLE && it.childCount > 3 } == true }
        return activity
    }

    @Test
    fun theTabListsThePuzzlesAndLocksTheSubscribersOnlyOneForANonSubscriber() {
        val activity = openTab()
        val list = activity.findViewById<RecyclerView>(R.id.rvPuzzle)!!

        assertEquals("Puzzles", activity.findViewById<TextView>(R.id.lblPuzzleHeaderTitle)!!.text)
        assertEquals(activity.getString(R.string.button_join), activity.findViewById<TextView>(R.id.btnJoinManage)!!.text)
        val titles = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.lblPuzzleContentTitle)?.text?.toString() }
        assertEquals(listOf("Quick Crossword", "Cryptic Crossword", "Word Wheel"), titles)
        fun arrowOf(title: String) = shadowOf(rowTitled(list, title).findViewById<ImageView>(R.id.ivPuzzleContentArrow)!!.drawable).createdFromResId
        assertEquals(Drawables.ic_lock, arrowOf("Cryptic Crossword"))
        // registration needed and nobody signed in: locked too; an open puzzle shows the arrow
        assertEquals(Drawables.ic_lock, arrowOf("Quick Crossword"))
        assertEquals(Drawables.ic_arrow_right, arrowOf("Word Wheel"))
    }

    /** A shorter list set on the tab's adapter (a reload with fewer puzzles) leaves only its rows. */
    @Test
    fun aShorterPuzzleListLeavesOnlyItsRows() {
        val list = openTab().findViewById<RecyclerView>(R.id.rvPuzzle)!!
        (list.adapter as PuzzleAdapter).setPuzzleItems(listOf(TeaserItem.HeadView, TeaserItem.LabelItem))
        list.measure(list.width or View.MeasureSpec.EXACTLY, list.height or View.MeasureSpec.EXACTLY)
        list.layout(list.left, list.top, list.right, list.bottom)
        assertEquals(2, list.childCount)
    }

    /** An open puzzle opens in the web view; a failed load shows the error view until a page finishes. */
    @Test
    fun anOpenPuzzleLoadsInTheWebViewAndAnErrorOnlyShowsBeforeItHasLoaded() {
        val activity = openTab()
        rowTitled(activity.findViewById(R.id.rvPuzzle)!!, "Word Wheel").performClick()
        settleUntil { activity.findViewById<WebView>(R.id.wvPuzzle) != null }

        val web = activity.findViewById<WebView>(R.id.wvPuzzle)!!
        val error = activity.findViewById<View>(R.id.viewNoConnection)!!
        assertEquals(StandInServer.baseUrl() + "/puzzles/play/word-wheel", shadowOf(web).lastLoadedUrl)
        assertEquals("Word Wheel", activity.findViewById<TextView>(R.id.appBarTitle)!!.text)
        val client = shadowOf(web).webViewClient
        client.onReceivedError(web, null, null)
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals(View.INVISIBLE, web.visibility)

        client.onPageFinished(web, shadowOf(web).lastLoadedUrl)
        client.onReceivedError(web, null, null)
        assertEquals(View.GONE, error.visibility)
        assertEquals(View.VISIBLE, web.visibility)
    }

    private fun openDigest(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.bnvMain)!!.selectedItemId = NavigationIds.premiumFlow
        shadowOf(Looper.getMainLooper()).idle()
        // what the premium screen does when a subscriber taps its Daily briefing card (OpenWelveRix)
        activity.findNavController(R.id.frMainNavHost).navigate(PremiumActions.defaultAction())
        return activity
    }

    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    private fun digestTexts(activity: MainActivity): List<String> =
        activity.findViewById<RecyclerView>(R.id.rvWelveRix)?.takeIf { it.isShown }?.texts().orEmpty()

    /** The news digest lists the stand-in's summary of the top stories, then their teasers. */
    @Test
    fun theNewsDigestShowsItsSummaryAndTheTopStoriesAsTeasers() {
        val activity = openDigest()
        settleUntil { digestTexts(activity).any { it.startsWith("Rail timetable overhaul brings later trains to northern towns") } }

        val texts = digestTexts(activity)
        assertTrue(texts.first(), texts.first().startsWith("Today: Rail timetable overhaul brings later trains"))
        assertTrue(texts.toString(), texts.any { it.startsWith("Harbour city reopens its old lighthouse after ten-year restoration") })
        assertEquals(View.GONE, activity.findViewById<View>(R.id.vError)!!.visibility)
    }

    /** The error path: with the server down the digest shows its error view, and Try again loads it. */
    @Test
    fun withTheServerDownTheDigestShowsItsErrorViewAndTryAgainLoadsIt() {
        StandInServer.stop()
        val activity = openDigest()
        settleUntil { activity.findViewById<View>(R.id.btnTryAgain)?.isShown == true }
        assertEquals("Something went wrong", activity.findViewById<TextView>(R.id.tvErrorTitle)!!.text.toString())

        StandInServer.start()
        activity.findViewById<View>(R.id.btnTryAgain)!!.performClick()
        settleUntil { digestTexts(activity).any { it.startsWith("Rail timetable overhaul brings later trains to northern towns") } }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.vError)!!.visibility)
    }
}
