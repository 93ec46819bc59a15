/*
 * Runs MediaPlaybackService under Robolectric and registers its session binder for bindService, so
 * controllers connect in-process. Generated silent WAV files are played. The first test sets a
 * podcast episode on the app's PlaybackController2, which resolves it through MediaItemRepository.
 * It then checks the service's player and the mini player's state. The second test uses a plain
 * media3 MediaController to check the notification's ±30 s buttons and seeks. The third fetches a
 * text-to-speech status from StandInServer and plays it the same way. waitFor advances the paused
 * main looper while sleeping, so the player makes progress. The started service is destroyed after
 * each test.
 */
package app.media.playback

import android.app.Application
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import android.os.Bundle
import androidx.media3.common.MediaItem
import androidx.media3.session.MediaController
import androidx.media3.session.MediaSessionService
import androidx.media3.session.SessionToken
import playback.MediaCommand
import androidx.test.core.app.ApplicationProvider
import app.content.PodcastRepository
import app.content.TextToSpeechRepository
import app.media.id.MediaId
import app.media4.MediaItemRepository
import app.init.AppComponentFactory
import app.tts.TextToSpeechAccessor
import dagger.hilt.android.internal.modules.ApplicationContextModule
import kotlinx.coroutines.runBlocking
import result.Success
import standin.server.StandInServer
import texttospeech.TextToSpeechModule
import com.jaltevio.main.ui.external.ComponentTestApp
import com.jaltevio.main.ui.main.MainActivity
import com.jaltevio.media.mediasession.MediaPlaybackService
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import player.mini.PlayerViewModel
import podcast2.Podcast

@RunWith(RobolectricTestRunner::class)
@Config(application = ComponentTestApp::class)
class PodcastPlaybackTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Set by startService, so stopService can destroy whatever service a test created.
     */
    private var started: ServiceController<MediaPlaybackService>? = null

    /** Releases the service's session: session ids are unique in the process. */
    @After
    fun stopService() {
        // A test that never started the service leaves this null, and nothing is destroyed.
        started?.destroy()
    }

    @Test
    fun episodeSetOnTheControllerPlaysInTheServiceAndTheMiniPlayerShowsItPlaying() {
        val episode = episode("MGN1001-ep1", wavFile("ep1.wav"))
        // The channel holds only the one episode, whose title field "The Morning Briefing #1" is
        // what the mini player must show.
        val channel = Podcast("MGN1001", "", "The Morning Briefing", "MGN1001", 1, listOf(episode))
        // The podcast repository (PodcastAccessor) is not yet in the build: the channel is served here.
        val podcasts = object : PodcastRepository by unused() {
            override fun observeChannel(channelId: String): Flow<Podcast?> = flowOf(channel)
            override suspend fun searchEpisodes(key: String) = listOf(episode)
        }

        // The service is started first, so its binder is registered before the controller binds.
        val service = startService()
        val controller = connectedController(service, MediaItemRepository(podcasts, unused<TextToSpeechRepository>()))
        val miniPlayer = PlayerViewModel(controller)
        // single() fails unless the service holds exactly one session.
        val session = service.sessions.single()

        // The id is resolved through the repository's observeChannel/searchEpisodes. The test
        // waits on the mini player's state, not on the service player.
        controller.setMedia(MediaId.PodcastId(podcastId = "MGN1001", episodeId = "MGN1001-ep1", channelId = "MGN1001"))
        waitFor { miniPlayer.state.value.playback.isPlaying }

        val player = session.player
        assertEquals("MGN1001-ep1", player.currentMediaItem?.mediaId)
        assertTrue(player.isPlaying)
        assertEquals("MGN1001-ep1", miniPlayer.state.value.mediaItem.mediaId)
        assertEquals("The Morning Briefing #1", miniPlayer.state.value.mediaItem.title)
        // a tap on the media notification opens the episode's screen in the main screen
        assertEquals(MainActivity::class.java.name, shadowOf(session.sessionActivity).savedIntent.component?.className)
    }

    @Test
    fun rewindAndForwardButtonsOfTheNotificationSeekThirtySecondsInTheServicePlayer() {
        val service = startService()
        // A plain media3 controller is bound to the service by component name. buildAsync returns
        // a future, and isDone is polled while the looper advances, so get() does not block.
        val controller = MediaController.Builder(app, SessionToken(app, ComponentName(app, MediaPlaybackService::class.java))).buildAsync()
        waitFor { controller.isDone }
        val media = controller.get()
        // 45 s of audio, so a +30 s seek stays inside the file.
        media.setMediaItem(MediaItem.fromUri(Uri.fromFile(wavFile("long.wav", seconds = 45))))
        media.prepare()
        media.play()
        val player = service.sessions.single().player
        waitFor { player.isPlaying }
        // the service's notification: its play button between the -30 s and +30 s buttons (MediaNotificationProvider)
        val shade = shadowOf(app.getSystemService(NotificationManager::class.java))
        waitFor { shade.allNotifications.isNotEmpty() }
        // Each action's label is its title or, when that is empty, its icon's resource entry name.
        val buttons = shade.allNotifications.single().actions.map { a -> a.title?.toString().orEmpty().ifEmpty { app.resources.getResourceEntryName(a.getIcon().resId) } }
        // The seek buttons are found relative to the play/pause action: the one before it and the
        // one after it.
        val play = buttons.indexOfFirst { it == "Pause" || it == "Play" }
        assertEquals(listOf("media3_icon_skip_back_30", buttons[play], "media3_icon_skip_forward_30"), buttons.subList(play - 1, play + 2))

        // paused, so that only the seeks move the position while the clock runs
        media.pause()
        waitFor { !player.isPlaying }
        media.sendCustomCommand(MediaCommand.FORWARD_30.commandButton.sessionCommand!!, Bundle.EMPTY)
        // Forward must move at least 30 000 ms from the paused position.
        waitFor { player.currentPosition >= 30_000L }
        val forwarded = player.currentPosition
        media.sendCustomCommand(MediaCommand.REWIND_30.commandButton.sessionCommand!!, Bundle.EMPTY)
        // Rewind must land more than 25 s before the forwarded position. For example, forwarded at
        // 30 000 ms means below 5 000 ms. The 5 s slack absorbs clock advances.
        waitFor { player.currentPosition < forwarded - 25_000L }
    }

    /**
     * Text to speech, as the article page's Listen asks for it: the article's audio is generated on the
     * service (its host the setting the start points at the stand-in server) and, set on the controller, plays in the service.
     */
    @Test
    fun anArticlesTextToSpeechIsGeneratedAndPlaysInTheService() {
        StandInServer.start()
        System.setProperty("texttospeech.api", StandInServer.baseUrl())
        val component = AppComponentFactory.builder().appContextModule(ApplicationContextModule(app)).build()
        val tts = TextToSpeechAccessor(TextToSpeechModule.provideTextToSpeechApi(component.okHttpClient()), component.appConfig())
        // The status of article "101" is fetched over HTTP. The cast fails the test unless it is a
        // Success.
        val status = runBlocking { tts.getTextToSpeechStatus("101") }
        assertEquals("Completed", (status as Success).value.status)

        val service = startService()
        // Any podcast repository call throws, so only the text-to-speech path may be used.
        val controller = connectedController(service, MediaItemRepository(unused(), tts))
        // The metadata URL comes from the fetched status.
        controller.setMedia(MediaId.TextToSpeechId("101", status.value.metadataUrl, "Rail timetable overhaul", "Alex Morgan"))
        val player = service.sessions.single().player
        waitFor { player.isPlaying }
        assertEquals("101", player.currentMediaItem?.mediaId)
    }

    /** The app's controller on [repository], resumed and connected to the service's session. */
    private fun connectedController(service: MediaPlaybackService, repository: MediaItemRepository): PlaybackController2 {
        // Coroutines and dispatch run on Main, which waitFor's looper idling advances.
        val controller = PlaybackController2(repository, app, CoroutineScope(Dispatchers.Main), Dispatchers.Main)
        val owner = object : LifecycleOwner { override val lifecycle = LifecycleRegistry(this) }
        owner.lifecycle.addObserver(controller)
        // Reaching RESUMED drives the controller's lifecycle callbacks, since it is an observer of
        // this owner.
        owner.lifecycle.currentState = Lifecycle.State.RESUMED
        // Waits until the service reports a connected controller. Then the main looper is idled so
        // pending connection callbacks run before the controller is used.
        waitFor { service.sessions.any { it.connectedControllers.isNotEmpty() } }
        shadowOf(Looper.getMainLooper()).idle()
        return controller
    }

    /**
     * The service as the system starts it, injected through the service component; a controller's
     * bind reaches its session binder.
     */
    private fun startService(): MediaPlaybackService {
        // create() runs the service's onCreate through its ServiceController, which is kept for
        // teardown.
        val service = Robolectric.buildService(MediaPlaybackService::class.java).create().also { started = it }.get()
        // Binding with the session service action gets the session's binder.
        val binder = service.onBind(Intent(MediaSessionService.SERVICE_INTERFACE))
        // Any bindService call for this component name now receives that binder.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, MediaPlaybackService::class.java), binder)
        return service
    }

    /**
     * Waits with the clock moving: the player's thread does its work at later clock times, which
     * Robolectric's paused clock reaches only when advanced.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            // The deadline is checked before each advance, so a condition that never holds fails
            // with "timed out" after 30 s of wall time.
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    private fun episode(id: String, file: File) = Podcast.Episode(
        "MGN1001", "", "The Morning Briefing", "MGN1001", 3, "Episode 1 of The Morning Briefing.", id, "",
        false, false, false, "The Morning Briefing #1", "2026-12-13T08:00:00Z", "Episode 1", "", Uri.fromFile(file).toString(),
    )

    /** Silence as 16-bit mono PCM at 8 kHz in a WAV file, which ExoPlayer plays without a codec. */
    private fun wavFile(name: String, seconds: Int = 3): File {
        // 8000 samples per second times 2 bytes each, so the default 3 s gives 48 000 bytes of
        // zeros.
        val data = ByteArray(8000 * 2 * seconds)
        // A 44-byte RIFF header. The RIFF size is 36 plus the data size, which is the file length
        // minus 8. The fmt chunk is 16 bytes: format 1 (PCM), 1 channel, 8000 Hz, a byte rate of
        // 16000 (8000 × 2), block align 2 and 16 bits per sample.
        val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN).apply {
            put("RIFF".toByteArray()); putInt(36 + data.size); put("WAVE".toByteArray())
            put("fmt ".toByteArray()); putInt(16); putShort(1); putShort(1); putInt(8000); putInt(16000); putShort(2); putShort(16)
            put("data".toByteArray()); putInt(data.size)
        }
        // Written to the cache dir, so the player can open it as a file URI.
        return File(app.cacheDir, name).apply { writeBytes(header.array() + data) }
    }

    /**
     * Every call throws with the member's name, so a test fails if it touches a collaborator it
     * does not need.
     */
    private inline fun <reified T> unused(): T = java.lang.reflect.Proxy.newProxyInstance(
        T::class.java.classLoader, arrayOf(T::class.java)) { _, m, _ -> error("not used: ${m.name}") } as T
}
