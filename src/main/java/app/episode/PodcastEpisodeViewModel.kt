/*
 * Backs an episode detail screen by turning the episode id held in SavedStateHandle into a screen
 * state that joins the stored episode with its channel's status. It also exposes playback,
 * connectivity and audience values. When source is 0, which is also the value when none is saved,
 * the init block writes the player's current podcast episode id back into the handle. That write
 * re-drives episodeIdState and so the whole episode pipeline. playEpisode either toggles current
 * playback or loads the given episode, depending on the latest playback state.
 */
package app.episode

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.features.Audience
import app.media.id.MediaId
import app.media.playback.PlaybackController
import app.media.playback.PlayerCommand
import app.network.NetworkMonitor
import app.content.PodcastRepository
import app.subscription.AppConfig
import podcast.EpisodeModel
import podcast.toEpisodeModel
import podcast.toPodcastModel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn

public class PodcastEpisodeViewModel(
  savedStateHandle: SavedStateHandle,
  getPlaybackStatusUseCase: GetEpisodePlaybackStateUseCase,
  podcastsRepository: PodcastRepository,
  networkMonitor: NetworkMonitor,
  flavorConfig: AppConfig,
  private val mediaController: PlaybackController,
) : ViewModel() {
  /**
   * Falls back to an empty id when none is saved, and emits again whenever the "episodeId" key is
   * written, including from init.
   */
  private val episodeIdState: StateFlow<String> = savedStateHandle.getStateFlow("episodeId", "")
  // The source from which we come from.
  private val source = savedStateHandle.get<Int>("source") ?: 0

  init {
    // Keep the shown episode in sync with the episode loaded in the player.
    if (source == 0) {
      // filterNotNull keeps the last episode shown when the player moves to a non-podcast item,
      // and distinctUntilChanged avoids rewriting the same id on every player state change.
      getPlayingEpisodeId()
        .filterNotNull()
        .distinctUntilChanged()
        .onEach { savedStateHandle["episodeId"] = it }
        .launchIn(viewModelScope)
    }
  }

  /**
   * Starts as true so an offline notice does not show before the first reading, and keeps upstream
   * alive 5 seconds after the last collector leaves.
   */
  private val isOnline: StateFlow<Boolean> =
    networkMonitor.online.stateIn(
      scope = viewModelScope,
      started = SharingStarted.WhileSubscribed(5_000),
      initialValue = true,
    )

  private val flavor: Audience = flavorConfig.subscription

  /**
   * flatMapLatest drops the previous episode's observation when the id changes. Until the
   * repository has both the episode and its channel, nothing is emitted and uiState stays Loading.
   */
  private val episodeFlow: Flow<EpisodeScreenState> =
    episodeIdState.flatMapLatest { id ->
      podcastsRepository.observeEpisode(id).filterNotNull().flatMapLatest { episode ->
        combine(
          flowOf(episode),
          podcastsRepository.observeChannel(episode.channelId).filterNotNull(),
        ) { e, c -> EpisodeScreenState.Success(e.toEpisodeModel(), flavor, c.toPodcastModel().status) }
      }
    }

  private val playbackState: StateFlow<EpisodePlaybackState> = getPlaybackStatusUseCase()
    .stateIn(
      scope = viewModelScope,
      started = SharingStarted.WhileSubscribed(5_000),
      initialValue = EpisodePlaybackState(),
    )

  /**
   * Any upstream exception becomes a single LoadingFail, after which this flow stops updating.
   */
  private val uiState: StateFlow<EpisodeScreenState> = episodeFlow
    .catch { emit(EpisodeScreenState.LoadingFail(flavor)) }
    .stateIn(
      scope = viewModelScope,
      started = SharingStarted.WhileSubscribed(5_000),
      initialValue = EpisodeScreenState.Loading(flavor),
    )

  // Emits null while the player holds no podcast episode.
  private fun getPlayingEpisodeId(): Flow<String?> = mediaController.state
    .map { (it.playableItem as? MediaId.PodcastId)?.episodeId }

  // Status 1 means the shown episode is currently playing.
  private val isPlaying: Boolean
    get() = playbackState.value.state == 1

  public fun getPlaybackState(): StateFlow<EpisodePlaybackState> = playbackState

  public fun getFlavor(): Audience = flavor

  public fun getUiState(): StateFlow<EpisodeScreenState> = uiState

  public fun getIsOnline(): StateFlow<Boolean> = isOnline

  public fun playEpisode(episode: EpisodeModel) {
    // Reads the cached playback status only and does not compare episode ids.
    if (isPlaying) {
      mediaController.sendCommand(PlayerCommand.PlayPauseCurrent)
    } else {
      // The PodcastId built here is what getPlayingEpisodeId maps back to an episode id.
      mediaController.setMedia(
        MediaId.PodcastId(
          podcastId = episode.showLocalId,
          episodeId = episode.id,
          channelId = episode.channelId,
        ),
      )
    }
  }
}
