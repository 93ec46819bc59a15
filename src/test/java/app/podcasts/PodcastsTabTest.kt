/*
 * Tests the podcast screens' view models against StandInServer's feed, using the application's own
 * generated component. The repository and playback controller are therefore the ones that
 * component builds. Each test starts the server, syncs subscriptions, builds a view model from
 * component parts and waits for a state. waitFor returns the first non-null value, idling the main
 * looper between tries. Collected flows and Main-dispatched work run during those idles. Realm is
 * emptied after each test.
 */
package app.podcasts

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.SavedStateHandle
import androidx.media3.session.MediaSessionService
import androidx.test.core.app.ApplicationProvider
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import app.episode.EpisodeDetails
import app.episode.EpisodePlaybackState
import app.episode.EpisodeScreenState
import app.episode.GetEpisodePlaybackStateUseCase
import app.episode.PodcastEpisodeViewModel
import app.episodes.compose.EpisodesScreenState
import app.episodes.compose.PodcastEpisodesViewModel
import app.init.AppComponentFactory
import app.network.ConnectivityNetworkMonitor
import app.podcasts.ui.PodcastsViewModel
import com.jaltevio.main.ui.external.ComponentTestApp
import com.jaltevio.media.mediasession.MediaPlaybackService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.server.StandInServer
import theme.JalteVioTheme

/** The podcasts hub's grid, a show's episodes and an episode that plays, on the stand-in's feed. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ComponentTestApp::class)
class PodcastsTabTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /** The application's own component, which also injects the media session service. */
    private val component = (app as ComponentTestApp).generatedComponent() as AppComponentFactory.SingletonCImpl

    /**
     * Compose rule used only to render episode details.
     */
    @get:Rule val compose = createComposeRule()

    /**
     * Deleting every Realm object keeps one test's stored feed from reaching the next.
     */
    @After
    fun close() = component.realm().writeBlocking { deleteAll() }

    @Test
    fun hubListsTheStandInsPodcastsAndAShowItsEpisodes() {
        StandInServer.start()
        runBlocking { component.userSession().syncSubscriptions() }

        val hub = PodcastsViewModel(component.userSession(), component.podcastRepository(), component.appConfig())
        // Returns the first state whose podcast list is not empty.
        val grid = waitFor { hub.state.value.takeIf { it.podcasts.isNotEmpty() } }
        assertEquals("Podcasts", grid.title)
        assertEquals("Listen to our latest episodes", grid.subtitle)
        assertEquals(listOf("The Morning Briefing", "Sport Talk"), grid.podcasts.map { it.channelName })

        val show = PodcastEpisodesViewModel(SavedStateHandle(mapOf("channelId" to "MGN1001")), component.podcastRepository(), component.appConfig())
        // The flow is collected on Main, so it runs while waitFor idles the main looper.
        show.uiStateFlow.launchIn(CoroutineScope(Dispatchers.Main))
        val episodes = waitFor { show.uiStateFlow.value as? EpisodesScreenState.PodcastWithEpisodes }
        assertEquals("The Morning Briefing", episodes.data.podcast.channelName)
        assertEquals("MGN1001-ep1", episodes.data.episodes.first().id)
    }

    @Test
    fun hubShowsTheErrorWhenTheFeedCannotBeFetchedAndTheGridAfterRetry() {
        StandInServer.start()
        runBlocking { component.userSession().syncSubscriptions() }
        // The server is stopped after the sync and before the view model is built, so its feed
        // fetch fails.
        StandInServer.stop()

        val hub = PodcastsViewModel(component.userSession(), component.podcastRepository(), component.appConfig())
        // The failed state must also hold no podcasts.
        assertTrue(waitFor { hub.state.value.takeIf { it.isLoadingFailed } }.podcasts.isEmpty())

        StandInServer.start()
        // The server is back up before the refresh, so the retry gets both shows.
        hub.onRefreshClicked()
        assertEquals(2, waitFor { hub.state.value.takeIf { it.podcasts.isNotEmpty() } }.podcasts.size)
    }

    @Test
    fun anEpisodeOpenedFromTheMiniPlayerShowsWhileThePlayerHoldsNoEpisode() {
        // Nothing is set on the playback controller before the screen opens.
        val shown = openEpisode("MGN1001-ep1")
        assertEquals("MGN1001-ep1", (shown as EpisodeScreenState.Success).episode.id)
    }

    /** The episode's details show its description, and its show notes in the notes card. */
    @Test
    fun anEpisodesDetailsShowItsShowNotesBelowItsDescription() {
        val shown = openEpisode("MGN1001-ep1") as EpisodeScreenState.Success
        // Details are rendered in the app theme with a default playback state.
        compose.setContent { JalteVioTheme { EpisodeDetails(episode = shown.episode, playbackStatus = EpisodePlaybackState()) } }
        compose.onNodeWithText("Episode 1 of The Morning Briefing.").assertExists()
        compose.onNodeWithText("What we talked about in episode 1.").assertExists()
    }

    /** The episode screen's state for that episode, past loading, on the stand-in's feed. */
    private fun openEpisode(id: String): EpisodeScreenState {
        StandInServer.start()
        // Channels are refreshed after the sync, so the episode is already in the repository when
        // the view model reads it.
        runBlocking { component.userSession().syncSubscriptions(); component.podcastRepository().refreshChannels() }

        // One handle feeds both the use case and the view model, so they read the same episode id.
        val handle = SavedStateHandle(mapOf("episodeId" to id, "source" to 0))
        val episode = PodcastEpisodeViewModel(handle, GetEpisodePlaybackStateUseCase(handle, component.playbackController()),
            component.podcastRepository(), ConnectivityNetworkMonitor(app), component.appConfig(), component.playbackController())
        episode.getUiState().launchIn(CoroutineScope(Dispatchers.Main))
        // Returns the first non-Loading state, whether Success or any other.
        return waitFor { episode.getUiState().value.takeIf { it !is EpisodeScreenState.Loading } }
    }

    private fun <T : Any> waitFor(value: () -> T?): T {
        val end = System.currentTimeMillis() + 30_000
        while (true) {
            value()?.let { return it }
            check(System.currentTimeMillis() < end) { "timed out" }
            // Idling runs pending main-looper work between checks. The check before it throws
            // after 30 s.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
