/*
 * Drives MainActivity's navigation to the default, YouTube and JW video screens and checks
 * playback, error display, ad configuration and the video analytics events. Before every test,
 * loadConfig starts the StandInServer, the device's media session and network, and syncs
 * subscriptions. open then fetches article 101, builds MainActivity, navigates with an action id
 * and a VideoContent, and waits for the fragment's view. settleUntil is the shared wait: it drains
 * the main looper in 10 ms steps until a value appears. close tears down the activity kept in
 * started, then the services, then the realm.
 */
package video

import android.Manifest
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import app.analytics4.AnalyticsService
import app.analytics4.CompositeAnalyticsService
import app.init.AppComponentFactory
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.VideoContent
import com.jaltevio.main.ui.external.ComponentTestApp
import com.jaltevio.main.ui.main.MainActivity
import com.jaltevio.video.defaultplayer.DefaultVideoPlayerFragment
import com.jaltevio.video.jwplayer.JwPlayerFragment
import com.jwplayer.pub.api.JWPlayer
import com.jwplayer.pub.api.events.ErrorEvent
import com.jwplayer.pub.view.JWPlayerView
import com.jaltevio.video.youtube.YoutubeFragment
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge
import com.solrodor.news.R
import com.solrodor.news.initializer.SubscriptionInitializer
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import result.Success
import standin.server.StandInServer
import start.DeviceStart

/** The article screen's video actions open the default player and the YouTube screen; the JW screen on its stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ComponentTestApp::class, qualifiers = "w411dp-h891dp")
class VideoPlayersTest {
    /**
     * The application built from the Config annotation, whose qualifiers fix a 411 by 891 dp
     * screen for every test.
     */
    private val app = ApplicationProvider.getApplicationContext<ComponentTestApp>()
    private val component = app.generatedComponent() as AppComponentFactory.SingletonCImpl
    /**
     * Holds the controller that open built, so close and the lifecycle checks can drive the same
     * activity; it stays null in a test that never opens a screen.
     */
    private var started: ActivityController<MainActivity>? = null

    @Before
    fun loadConfig() {
        StandInServer.start()
        // MainActivity's mini player binds the media session at once
        DeviceStart.bindMediaSession(app)
        // The network check and the INTERNET grant both happen before any screen opens, since the
        // players fetch from the server.
        DeviceStart.validateNetwork(app)
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET)
        // Subscriptions are initialized and synced before open, so the article access check and
        // the ad choices see a settled subscription state.
        SubscriptionInitializer().create(app)
        runBlocking { component.userSession().syncSubscriptions() }
    }

    @After
    fun close() {
        // the player is released with its fragment
        started?.pause()?.stop()?.destroy()
        // Services are stopped only after the activity has been destroyed, and the realm is
        // emptied last.
        DeviceStart.destroyServices()
        component.realm().writeBlocking { deleteAll() }
    }

    @Test
    fun theDefaultPlayerPlaysTheStandInsVideoAndPausesWhenTheScreenStops() {
        // no url of its own: the player takes the content template's, on the stand-in server
        val player = open<DefaultVideoPlayerFragment>(R.id.actionDefaultVideoPlayer,
            VideoContent(id = "clip-101", title = "Harbour clip", duration = 45))
        // Records every isPlaying change reported after the listener is attached.
        val seen = mutableListOf<Boolean>()
        val errorLine = player.requireView().requireViewById<View>(R.id.default_video_player_error)
        // Waits until the PlayerView has been given a player, then returns that player.
        val exo = settleUntil { player.view?.findViewById<PlayerView>(R.id.default_video_player_view)?.player }
        // an unpaid reader's video, longer than the config's minimum for ads, asks the ads loader first
        assertNotNull(exo.currentMediaItem!!.localConfiguration!!.adsConfiguration)
        exo.addListener(object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) { seen += isPlaying }
        })
        // it may already play (or have played the short clip through) before the listener is added
        settleUntil { (exo.isPlaying || true in seen || exo.playbackState == Player.STATE_ENDED).takeIf { it } }
        // ready: the error line is hidden, as onReady does
        assertEquals(View.INVISIBLE, errorLine.visibility)
        // The pause and resume check runs only when the clip has not already ended; an ended
        // player is not playing, so the check would prove nothing.
        if (exo.playbackState != Player.STATE_ENDED) {
            // the screen stopped pauses the player, and started again plays on
            started!!.pause().stop()
            // Stopping the screen must clear playWhenReady as well as isPlaying; after resume only
            // playWhenReady is checked, since actual playing may still wait on buffering.
            assertTrue(!exo.isPlaying && !exo.playWhenReady)
            started!!.start().resume()
            assertTrue(exo.playWhenReady)
        }
    }

    @Test
    fun aVideoTheServerDoesNotHaveShowsTheLoadingErrorWithItsCode() {
        // The url names a path the server does not serve, and a duration of 10 stays below the ads
        // minimum, while 45 in the first test is above it.
        val player = open<DefaultVideoPlayerFragment>(R.id.actionDefaultVideoPlayer, VideoContent(id = "clip-x", title = "Gone", duration = 10,
            url = "http://127.0.0.1:8089/no-such-video/clip-x"))
        // Waits until the error line is VISIBLE; its text doubles as the assertion message, so a
        // failure shows what was displayed.
        val error = settleUntil { player.view?.findViewById<TextView>(R.id.default_video_player_error)?.takeIf { it.visibility == View.VISIBLE } }
        assertTrue(error.text.toString(), error.text.startsWith("Video couldn't load (error "))
        // shorter than the config's minimum for ads: no ad is asked for
        val exo = player.requireView().requireViewById<PlayerView>(R.id.default_video_player_view).player!!
        assertNull(exo.currentMediaItem!!.localConfiguration!!.adsConfiguration)
    }

    @Test
    fun theYoutubeScreenLoadsItsVideoIdOnceThePlayerIsReadyAndReportsItsPlayback() {
        // The collector is attached before open so the events sent while the screen loads are
        // captured too.
        val sent = videoEventsSent()
        val screen = open<YoutubeFragment>(R.id.actionYoutubeVideo, VideoContent(id = "yt-1", title = "Harbour by drone", videoId = "hb7Ty2Kd0aQ",
            url = "https://www.youtube.com/watch?v=hb7Ty2Kd0aQ", duration = 60))
        val loading = screen.requireView().requireViewById<View>(R.id.loading_view)
        // The loading view stays visible until the player reports ready.
        assertEquals(View.VISIBLE, loading.visibility)
        // the player view starts its page once the device reports a network, as a device does at once
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        // Robolectric never calls network callbacks by itself, so each registered callback is
        // handed the active network here.
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(connectivity.activeNetwork!!) }
        // Waits for a WebView in the screen's tree that has the YouTubePlayerBridge interface
        // registered, then takes that bridge.
        val web = settleUntil { webView(screen.requireView())?.takeIf { shadowOf(it).getJavascriptInterface("YouTubePlayerBridge") != null } }
        val bridge = shadowOf(web).getJavascriptInterface("YouTubePlayerBridge") as YouTubePlayerBridge
        // what the IFrame page sends once its API is loaded
        bridge.sendYouTubeIFrameAPIReady()
        bridge.sendReady()
        // After ready, the screen loads a javascript URL containing loadVideo; the assertion then
        // checks that it carries the video id.
        settleUntil { shadowOf(web).lastLoadedUrl?.takeIf { it.contains("loadVideo") } }
        assertTrue(shadowOf(web).lastLoadedUrl, shadowOf(web).lastLoadedUrl.contains("hb7Ty2Kd0aQ"))
        settleUntil { (loading.visibility == View.GONE).takeIf { it } }
        // the page plays the video, reports its duration and a quarter of it played, then its end
        bridge.sendStateChange("PLAYING")
        bridge.sendVideoDuration("60")
        // 15 of 60 seconds is a quarter, which is what produces the "video content 25%" event.
        bridge.sendVideoCurrentTime("15")
        settleUntil { sent.lastOrNull()?.takeIf { it.first == "video content 25%" } }
        bridge.sendStateChange("ENDED")
        settleUntil { sent.lastOrNull()?.takeIf { it.first == "video content completed" } }
        // The order is exact; index 2 is "video content started", whose properties carry the
        // duration 60 as an integer.
        assertEquals(listOf("video player loaded", "video initiated", "video content started", "video content 25%", "video content completed"),
            sent.map { it.first })
        assertEquals(60, sent[2].second!!["video content duration"])
        // The log line gives the title and the position in milliseconds, so 15 seconds reads as
        // play@15000.
        assertTrue(ShadowLog.getLogsForTag("Zallavan").any { it.msg == "Harbour by drone: play@15000" })
    }

    /** A play the page reports right after a position tick is measured at the next tick, not lost. */
    @Test
    fun theYoutubeScreenMeasuresAPlayThatFollowsAPositionTick() {
        val screen = open<YoutubeFragment>(R.id.actionYoutubeVideo, VideoContent(id = "yt-1", title = "Harbour by drone", videoId = "hb7Ty2Kd0aQ",
            url = "https://www.youtube.com/watch?v=hb7Ty2Kd0aQ", duration = 60))
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(connectivity.activeNetwork!!) }
        val web = settleUntil { webView(screen.requireView())?.takeIf { shadowOf(it).getJavascriptInterface("YouTubePlayerBridge") != null } }
        val bridge = shadowOf(web).getJavascriptInterface("YouTubePlayerBridge") as YouTubePlayerBridge
        bridge.sendYouTubeIFrameAPIReady()
        bridge.sendReady()
        // Duration and a position of 15 arrive before PLAYING, so the play can only be measured at
        // the next tick, 20 seconds, giving play@20000.
        bridge.sendVideoDuration("60")
        bridge.sendVideoCurrentTime("15")
        bridge.sendStateChange("PLAYING")
        // Idling between the bridge calls lets each message be handled before the next one
        // arrives.
        shadowOf(Looper.getMainLooper()).idle()
        bridge.sendVideoCurrentTime("20")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ShadowLog.getLogsForTag("Zallavan").any { it.msg == "Harbour by drone: play@20000" })
    }

    @Test
    fun theJwScreenPlaysTheVideoOnItsStandInPlayerAndLeavesWhenItCompletes() {
        // With a duration of 200, the milestones 25, 50, 75 and 95 percent start at 50, 100, 150
        // and 190 seconds; index 2 is 75 percent, so 0.75 × 200 = 150.0.
        val screen = open<JwPlayerFragment>(R.id.jwPlayerFragment, VideoContent(id = "clip-101", title = "Harbour clip", duration = 200))
        val playerView = screen.requireView().requireViewById<JWPlayerView>(R.id.jw_player_view)
        var player: JWPlayer? = null
        // The callback hands over the screen's JWPlayer; settleUntil below reads it only after the
        // view is visible.
        playerView.getPlayerAsync(app, screen.viewLifecycleOwner) { player = it }
        // ready shows the player; it plays the content template's URL and marks the milestones
        settleUntil { (playerView.visibility == View.VISIBLE && player!!.state == JWPlayer.State.PLAYING).takeIf { it } }
        assertEquals("http://127.0.0.1:8089/video/clip-101", player!!.config!!.playlist.single().file)
        assertEquals(listOf(25, 50, 75, 95), player!!.externalMetadata.map { it.id })
        assertEquals(150.0, player!!.externalMetadata[2].startTime, 0.0)
        // Completing playback makes the screen leave, so the wait ends once the nav host's primary
        // fragment is no longer a JwPlayerFragment.
        player!!.complete()
        val host = started!!.get().supportFragmentManager.findFragmentById(R.id.frMainNavHost) as NavHostFragment
        settleUntil { (host.childFragmentManager.primaryNavigationFragment !is JwPlayerFragment).takeIf { it } }
    }

    /** A player error loads the video again; the player's events then reach the screen once each, not once per load. */
    @Test
    fun theJwScreenReportsThePlaybackOnceAfterAnErrorLoadsTheVideoAgain() {
        val sent = videoEventsSent()
        val screen = open<JwPlayerFragment>(R.id.jwPlayerFragment, VideoContent(id = "clip-101", title = "Harbour clip", duration = 200))
        settleUntil { sent.lastOrNull()?.takeIf { it.first == "video content started" } }
        // The error is passed straight to the screen, which loads the video again; the wait needs
        // a second "video content started".
        screen.onError(ErrorEvent("network", 230001))
        settleUntil { sent.takeIf { it.count { e -> e.first == "video content started" } >= 2 } }
        var player: JWPlayer? = null
        screen.requireView().requireViewById<JWPlayerView>(R.id.jw_player_view).getPlayerAsync(app, screen.viewLifecycleOwner) { player = it }
        // player is used at once with !!, so the callback must already have run by this point, or
        // this line throws.
        player!!.complete()
        shadowOf(Looper.getMainLooper()).idle()
        // The expected list has each started and completed exactly once per load, which shows that
        // listeners added by the reload do not double the events.
        assertEquals(listOf("video initiated", "video player loaded", "video content started", "video player loaded",
            "video player loaded", "video content started", "video content completed"), sent.map { it.first })
    }

    /** With consent given, collects the video events the app sends (name and properties). */
    private fun videoEventsSent(): MutableList<Pair<String, Map<String, Any?>?>> {
        // Only event names starting with "video" are kept, each paired with its properties.
        val sent = mutableListOf<Pair<String, Map<String, Any?>?>>()
        (component.analyticsService() as CompositeAnalyticsService).addService(object : AnalyticsService {
            override fun trackEvent(eventName: String, parameters: Map<String, Any?>?) {
                if (eventName.startsWith("video")) sent += eventName to parameters
            }
        })
        component.consentManager().setConsented(true)
        return sent
    }

    private inline fun <reified F : Fragment> open(action: Int, video: VideoContent): F {
        // The cast to Success throws if the access check for article 101 fails, which stops the
        // test before any screen opens.
        val article: ArticleUi = runBlocking { (component.articleAccessor().checkArticleAccess("101") as Success).value.articleUi }
        // setup takes the activity through create, start and resume; the controller is stored for
        // close and the lifecycle checks.
        val activity = Robolectric.buildActivity(MainActivity::class.java).also { started = it }.setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.frMainNavHost) as NavHostFragment
        // The bundle keys have to match the destination's argument names; topic is passed as null
        // on purpose.
        host.navController.navigate(action, bundleOf("articleUi" to article, "topic" to null, "content" to video))
        // Returns the first fragment of type F that already has a view, since the tests read views
        // from it straight away.
        return settleUntil { host.childFragmentManager.fragments.filterIsInstance<F>().firstOrNull { it.view != null } }
    }

    /**
     * A depth-first search through the tree that returns the first WebView found, or null.
     */
    private fun webView(v: View): WebView? =
        v as? WebView ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { webView(g.getChildAt(it)) } }

    /**
     * Unlike until, it throws IllegalStateException "timed out" after 30 seconds. idleFor advances
     * the looper clock by 10 ms and runs the tasks that fall due, so delayed posts make progress,
     * while the real sleep gives background threads time. For example, a task posted 25 ms ahead
     * becomes due on the third pass.
     */
    private fun <T : Any> settleUntil(done: () -> T?): T {
        val deadline = System.currentTimeMillis() + 30_000
        while (true) {
            done()?.let { return it }
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
    }
}
