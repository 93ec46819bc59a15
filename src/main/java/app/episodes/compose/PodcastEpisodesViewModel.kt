/*
 * Builds the episode screen state for one podcast channel. The saved channel id selects a podcast
 * from the repository's observed channel list. That podcast is converted to a model with episodes
 * and wrapped in a screen state. A channel refresh is launched once at construction, and the
 * result is shared as a StateFlow that starts in a loading state.
 */
package app.episodes.compose

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.content.PodcastRepository
import app.features.Audience
import app.subscription.AppConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import podcast.PodcastWithEpisodesModel
import podcast.toPodcastWithEpisodesModel
import podcast2.Podcast

class PodcastEpisodesViewModel(
    savedStateHandle: SavedStateHandle,
    private val podcastsRepository: PodcastRepository,
    private val flavorConfig: AppConfig
) : ViewModel() {

    private val _configValues = flavorConfig.subscription
    /**
     * Defaults to an empty string when no id was saved.
     */
    private val channelId = savedStateHandle.getStateFlow("channelId", "")
    val config: Audience
        get() = _configValues

    init {
        viewModelScope.launch {
            podcastsRepository.refreshChannels()
        }
    }

    /**
     * flatMapLatest cancels observation for the previous id whenever the saved id changes.
     */
    private val uiState: Flow<EpisodesScreenState> =
        channelId
            .flatMapLatest { channelId ->
                podcastsRepository.observeChannels().filterNotNull().filterSingleChannel(channelId)
            }
            .mapStorePodcastsToPodcastsWithEpisodes()
            .toPodcastWithEpisodesScreenState()

    /**
     * catch handles any upstream exception, including a missing channel. After it emits
     * LoadingFail, the upstream has ended, so no later channel updates reach this sharing.
     */
    val uiStateFlow: StateFlow<EpisodesScreenState> = uiState
        .catch { emit(EpisodesScreenState.LoadingFail(config)) }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000), // Keep subscribed for 5 seconds after no collectors
            initialValue = EpisodesScreenState.Loading(_configValues)
        )

    private fun Flow<List<Podcast>>.filterSingleChannel(channelId: String): Flow<Podcast> = map {
        // first throws NoSuchElementException when no podcast has the id, for example the empty
        // default.
        it.first { podcast -> podcast.channelId == channelId }
    }

    private fun Flow<Podcast>.mapStorePodcastsToPodcastsWithEpisodes() =
        map { it.toPodcastWithEpisodesModel() }

    private fun Flow<PodcastWithEpisodesModel>.toPodcastWithEpisodesScreenState() =
        map { EpisodesScreenState.PodcastWithEpisodes(data = it, theme = config) }
}
