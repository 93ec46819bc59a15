package video

import android.Manifest
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import app.init.AppComponentFactory
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.VideoContent
import com.jaltevio.main.ui.external.ComponentTestApp
import com.jaltevio.main.ui.main.MainActivity
import com.jaltevio.video.defaultplayer.DefaultVideoPlayerFragment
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import result.Success
import standin.server.StandInServer
import start.DeviceStart

/** Job 11: the article screen's video action opens the default player. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ComponentTestApp::class, qualifiers = "w411dp-h891dp")
class VideoPlayersTest {
    private val app = ApplicationProvider.getApplicationContext<ComponentTestApp>()
    private val component = app.generatedComponent() as AppComponentFactory.SingletonCImpl
    private var started: ActivityController<MainActivity>? = null

    @Before
    fun loadConfig() {
        StandInServer.start()
        // MainActivity's mini player binds the media session at once
        DeviceStart.bindMediaSession(app)
        DeviceStart.validateNetwork(app)
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET)
        SubscriptionInitializer().create(app)
        runBlocking { component.userSession().syncSubscriptions() }
    }

    @After
    fun close() {
        // the player is released with its fragment
        started?.pause()?.stop()?.destroy()
        DeviceStart.destroyServices()
        component.realm().writeBlocking { deleteAll() }
    }

    @Test
    fun theDefaultPlayerPlaysTheStandInsVideoAndPausesWhenTheScreenStops() {
        // no url of its own: the player takes the content template's, on the stand-in server
        val player = open<DefaultVideoPlayerFragment>(R.id.actionDefaultVideoPlayer,
            VideoContent(id = "clip-101", title = "Harbour clip", duration = 45))
        val seen = mutableListOf<Boolean>()
        val errorLine = player.requireView().requireViewById<View>(R.id.default_video_player_error)
        val exo = settleUntil { player.view?.findViewById<PlayerView>(R.id.default_video_player_view)?.player }
        exo.addListener(object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) { seen += isPlaying }
        })
        settleUntil { seen.firstOrNull { it } }
        // ready: the error line is hidden, as onReady does
        assertEquals(View.INVISIBLE, errorLine.visibility)
        if (exo.playbackState != Player.STATE_ENDED) {
            started!!.pause().stop()
            assertTrue(!exo.isPlaying)
        }
    }

    @Test
    fun aVideoTheServerDoesNotHaveShowsTheLoadingErrorWithItsCode() {
        val player = open<DefaultVideoPlayerFragment>(R.id.actionDefaultVideoPlayer, VideoContent(id = "clip-x", title = "Gone", duration = 10,
            url = "http://127.0.0.1:8089/no-such-video/clip-x"))
        val error = settleUntil { player.view?.findViewById<TextView>(R.id.default_video_player_error)?.takeIf { it.visibility == View.VISIBLE } }
        assertTrue(error.text.toString(), error.text.startsWith("Video couldn't load (error "))
    }

    private inline fun <reified F : Fragment> open(action: Int, video: VideoContent): F {
        val article: ArticleUi = runBlocking { (component.articleAccessor().checkArticleAccess("101") as Success).value.articleUi }
        val activity = Robolectric.buildActivity(MainActivity::class.java).also { started = it }.setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.frMainNavHost) as NavHostFragment
        host.navController.navigate(action, bundleOf("articleUi" to article, "topic" to null, "content" to video))
        return settleUntil { host.childFragmentManager.fragments.filterIsInstance<F>().firstOrNull { it.view != null } }
    }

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
