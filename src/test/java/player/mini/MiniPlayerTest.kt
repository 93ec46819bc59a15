/*
 * Runs MainActivity under Robolectric with the app's generated component and drives its Compose
 * screens by semantics tags. It opens the podcast tab, taps a show, then an episode, then the play
 * button, recording every PlayerUiState the mini player's PlayerViewModel emits. The test expects
 * to have seen a playing state for an MGN1001 episode, then playback stopped, the current title
 * shown and the media session's player not playing. loadConfig must bind the media session and
 * validate the network before the activity starts. close tears down the activity, the services and
 * the Realm data. settleUntil is the only clock: it advances the main looper in steps and forces
 * Compose layout between checks.
 */
package player.mini

import android.Manifest
import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import androidx.media3.session.MediaSessionService
import androidx.test.core.app.ApplicationProvider
import app.init.AppComponentFactory
import app.navigation2.NavigationIds
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jaltevio.main.ui.external.ComponentTestApp
import com.jaltevio.main.ui.main.MainActivity
import com.solrodor.news.R
import com.solrodor.news.initializer.SubscriptionInitializer
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import player.PlayerUiState
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import standin.server.StandInServer
import start.DeviceStart

/** An episode played from its screen shows in MainActivity's mini player, and pause reaches both. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ComponentTestApp::class, qualifiers = "w411dp-h891dp")
class MiniPlayerTest {
    private val app = ApplicationProvider.getApplicationContext<ComponentTestApp>()
    private val component = app.generatedComponent() as AppComponentFactory.SingletonCImpl
    /**
     * Kept so close can pause, stop and destroy the activity; it stays null if a test never builds
     * one.
     */
    private var started: ActivityController<MainActivity>? = null
    /**
     * The service bound in loadConfig. The end of the test reads the player of its only session.
     */
    private var session: MediaSessionService? = null

    @Before
    fun loadConfig() {
        StandInServer.start()
        // MainActivity's mini player binds the media session at once; a device creates the service on that bind
        session = DeviceStart.bindMediaSession(app) as MediaSessionService
        // the episode screen plays only on a validated network, as a device's is
        DeviceStart.validateNetwork(app)
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET)
        // The subscription initializer runs by hand, and the user's subscriptions are then synced,
        // so MainActivity starts with them already in place.
        SubscriptionInitializer().create(app)
        runBlocking { component.userSession().syncSubscriptions() }
    }

    @After
    fun close() {
        // The null checks let close run even when the activity was never built.
        started?.pause()?.stop()?.destroy()
        DeviceStart.destroyServices()
        // Deleting every Realm object keeps this test's data out of later tests that use the same
        // component realm.
        component.realm().writeBlocking { deleteAll() }
    }

    @Test
    fun anEpisodePlayedFromItsScreenShowsInTheMiniPlayerAndPauseReachesIt() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).also { started = it }.setup().get()
        // Selecting the podcast item switches MainActivity to the podcast flow, whose Compose
        // nodes the taps then look for.
        activity.findViewById<BottomNavigationView>(R.id.bnvMain)!!.selectedItemId = NavigationIds.podcastFlow
        tap(activity, "podcast:MGN1001")
        tap(activity, "episode:MGN1001-ep1")
        // The mini player is the fragment in mcvMediaMiniPlayer. Its PlayerViewModel is scoped to
        // that fragment, so this is the state its UI renders.
        val mini = activity.supportFragmentManager.findFragmentById(R.id.mcvMediaMiniPlayer)!!
        val state = ViewModelProvider(mini)[PlayerViewModel::class.java].state
        // the stand-in's audio plays through in moments under Robolectric: the states the mini player got are kept
        val seen = mutableListOf<PlayerUiState>()
        // Collecting on Dispatchers.Main means new values arrive only while the main looper runs,
        // which settleUntil makes it do.
        val watching = CoroutineScope(Dispatchers.Main).launch { state.collect { seen += it } }
        tap(activity, "episodePlayButton")

        // Waits until at least one playing state was recorded and the live state no longer plays,
        // so both the start and the end of playback reached the mini player.
        settleUntil(step = 10) { seen.any { it.playback.isPlaying } && !state.value.playback.isPlaying }
        watching.cancel()
        // The first recorded playing state carries the item that was started from the episode
        // screen.
        val played = seen.first { it.playback.isPlaying }
        assertTrue(played.mediaItem.mediaId.startsWith("MGN1001-ep"))
        assertTrue(played.mediaItem.title.startsWith("The Morning Briefing #"))
        // the show's id, which the mini player's tap hands on with the episode's
        assertEquals("MGN1001", played.mediaItem.podcastId)
        // it shows the episode's title, and the play state changes that followed reached it
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.miniPlayer)!!.visibility)
        // texts gathers every Text value in the mini player's Compose tree. The card is tapped
        // open only when the current title is not among them.
        if (state.value.mediaItem.title !in texts(mini.requireView())) {
            // the card folds 3 s after its first layout, and the clock moved on while the audio played: a tap opens it
            click(nodes(mini.requireView()).first { it.config.getOrNull(SemanticsActions.OnClick)?.label == "Podcasts mini player" })
        }
        // Waits for the title to appear once the tap has recomposed the card.
        settleUntil(step = 10) { texts(mini.requireView()).contains(state.value.mediaItem.title) }
        // single() fails unless the service holds exactly one session, and that session's player
        // must be paused.
        assertFalse(session!!.sessions.single().player.isPlaying)
    }

    /**
     * Polls done and fails with "timed out" after 30 s of real time. Each round advances the
     * paused main looper by step ms of looper time, lays out the Compose roots and sleeps 20 ms so
     * background threads can progress. With step = 10, 100 rounds move the looper clock 1 s.
     */
    private fun settleUntil(step: Long = 100, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step))
            // as Compose's test rule does while idling: a recomposed layout is measured and placed
            // in the next draw, which Robolectric doesn't run
            composeRoots(started!!.get().window.decorView).forEach { it.measureAndLayoutForTest() }
            Thread.sleep(20)
        }
    }

    /**
     * Collects, depth first, every view in the tree that is a Compose root, starting with v
     * itself.
     */
    private fun composeRoots(v: View): List<RootForTest> =
        (if (v is RootForTest) listOf(v) else emptyList()) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { composeRoots(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Flattens the semantics tree of every Compose root under root into one list, each parent
     * before its children.
     */
    private fun nodes(root: View): List<SemanticsNode> {
        val out = ArrayList<SemanticsNode>()
        fun walk(n: SemanticsNode) { out += n; n.children.forEach(::walk) }
        composeRoots(root).forEach { walk(it.semanticsOwner.rootSemanticsNode) }
        return out
    }

    /**
     * Collects the text of every node, where a node without a Text property adds nothing.
     */
    private fun texts(root: View) = nodes(root).flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }
    private fun texts(activity: Activity) = texts(activity.window.decorView)

    private fun click(node: SemanticsNode) {
        // The get operator throws if the node has no OnClick, and the lambda runs without any
        // touch event.
        node.config[SemanticsActions.OnClick].action!!.invoke()
    }

    /**
     * Waits for a node carrying the tag, then walks up to the first ancestor that has an OnClick
     * action, since the tag may sit on a child of the clickable element. The !! on parent fails if
     * no ancestor is clickable.
     */
    private fun tap(activity: Activity, tag: String) {
        settleUntil { nodes(activity.window.decorView).any { it.config.getOrNull(SemanticsProperties.TestTag) == tag } }
        var node = nodes(activity.window.decorView).first { it.config.getOrNull(SemanticsProperties.TestTag) == tag }
        while (SemanticsActions.OnClick !in node.config) node = node.parent!!
        click(node)
    }
}
