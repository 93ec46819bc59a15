/*
 * Turns the repository's stream of podcast-list results into screen states and exposes them as a
 * read-only state flow. Each upstream result passes through PodcastsFlowCollector, which maps a
 * success to a state holding the converted podcasts and a failure to the failed state. An
 * exception thrown in the stream becomes the failed state through catch. Header texts and theme
 * are reread from the session and config each time a state is built, and a refresh click can swap
 * in the loading state and then the failed state, but only while no podcasts are shown.
 */
package app.podcasts.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.content.PodcastRepository
import app.content.UserSession
import app.subscription.AppConfig
import coroutines.mutableStateIn
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import podcast.toPodcastModel
import podcast2.Podcast

class PodcastsViewModel(
    private val configRepository: UserSession,
    private val podcastsRepository: PodcastRepository,
    private val flavorConfig: AppConfig
) : ViewModel() {

    /**
     * The stream is started in viewModelScope with the refreshing state passed as its starting
     * value; onRefreshClicked also writes mutableState directly.
     */
    private val mutableState = getPodcasts().mutableStateIn(viewModelScope, buildRefreshingState())
    val state = mutableState.asStateFlow()

    /**
     * Builds the failed state: isLoadingFailed is true, isLoading stays false and podcasts falls
     * back to an empty list.
     */
    private fun buildLoadingState() = PodcastsUiState(
        title = configRepository.podcastTabTitle,
        subtitle = configRepository.theme,
        isLoadingFailed = true,
        theme = flavorConfig.subscription
    )

    /**
     * Loading state with an empty list, used as the starting value and on refresh when nothing is
     * displayed.
     */
    private fun buildRefreshingState() = PodcastsUiState(
        title = configRepository.podcastTabTitle,
        subtitle = configRepository.theme,
        isLoading = true,
        theme = flavorConfig.subscription
    )

    /**
     * Result.map does not catch, so an exception from toPodcastModel also reaches this catch; it
     * emits the failed state and the flow then completes.
     */
    private fun getPodcasts() = PodcastsFlow(podcastsRepository.observeChannelsResult())
        .catch { emit(buildLoadingState()) }

    fun onRefreshClicked() {
        viewModelScope.launch {
            // A screen that already shows podcasts keeps its list during refresh; only an empty
            // screen switches to the loading state.
            mutableState.update { if (it.podcasts.isEmpty()) buildRefreshingState() else it }
            val success = podcastsRepository.isSubscribed()
            // Displayed podcasts are kept, so the failed state is shown only when no podcasts
            // are displayed.
            if (!success && mutableState.value.podcasts.isEmpty()) {
                mutableState.update { buildLoadingState() }
            }
        }
    }

    /**
     * Inner so each emission rereads podcastTabTitle, display name and subscription from the outer
     * instance.
     */
    inner class PodcastsFlow(private val upstream: Flow<Result<List<Podcast>>>) : Flow<PodcastsUiState> {
        override suspend fun collect(collector: FlowCollector<PodcastsUiState>) {
            return upstream.collect(PodcastsFlowCollector(collector))
        }

        inner class PodcastsFlowCollector(private val collector: FlowCollector<PodcastsUiState>) : FlowCollector<Result<List<Podcast>>> {
            override suspend fun emit(value: Result<List<Podcast>>) {
                val newState = value.map { podcastChannels ->
                    PodcastsUiState(
                        title = configRepository.podcastTabTitle,
                        subtitle = configRepository.theme,
                        podcasts = podcastChannels.map { it.toPodcastModel() },
                        theme = flavorConfig.subscription
                    )
                }.getOrElse {
                    // A failed result replaces the whole state, so a list shown earlier is dropped
                    // when the stream reports a failure.
                    buildLoadingState()
                }
                collector.emit(newState)
            }
        }
    }
}
