/*
 * Turns the mediaId, episodeId and channelId values held in SavedStateHandle into navigation
 * events that the UI reads from stateFlow. Each key is read as a StateFlow and passed through a
 * wrapper that drops empty strings. A mapper then builds a NavigationEvent from it, and a
 * collector started in init on viewModelScope writes that event into navEvents. The UI is expected
 * to act on each event and then call removeItem with its id, so the event is not handled twice.
 * All three collectors and removeItem write the same MutableStateFlow through update.
 */
package com.jaltevio.podcast.ui

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

class PodcastTopLevelViewModel(
    savedStateHandle: SavedStateHandle,
) : ViewModel() {
    /**
     * An empty default stands for no selection, and the wrappers below drop it, so a missing key
     * produces no event. A StateFlow only emits when its value changes, so setting the same id
     * twice in a row yields one event.
     */
    private val mediaIdFlow: StateFlow<String> = savedStateHandle.getStateFlow("mediaId", "")
    private val episodeIdFlow: StateFlow<String> = savedStateHandle.getStateFlow("episodeId", "")
    private val channelIdFlow: StateFlow<String> = savedStateHandle.getStateFlow("channelId", "")

    /**
     * Only this class writes the state; callers see the read-only stateFlow view.
     */
    private val mutableState = MutableStateFlow(PodcastTopLevelState())

    init {
        MediaSelectionFlow(
            MediaIdFlow(mediaIdFlow),
        )
            .onEach {
                // Replaces the whole list with this single event, so an event still pending from
                // another key is dropped rather than queued.
                mutableState.update { state ->
                    state.copy(navEvents = listOf(it))
                }
            }
            .launchIn(viewModelScope)

        EpisodeSelectionFlow(
            EpisodeIdFlow(episodeIdFlow),
        )
            .onEach {
                mutableState.update { state ->
                    state.copy(navEvents = listOf(it))
                }
            }
            .launchIn(viewModelScope)

        ChannelSelectionFlow(
            ChannelIdFlow(channelIdFlow),
        )
            .onEach {
                mutableState.update { state ->
                    state.copy(navEvents = listOf(it))
                }
            }
            .launchIn(viewModelScope)

    }

    val stateFlow: StateFlow<PodcastTopLevelState> = mutableState.asStateFlow()

    /**
     * Drops the event whose id equals uuid, and an unknown uuid leaves the list as it was. update
     * reapplies the lambda if a collector changed the state meanwhile, so a newly arrived event is
     * not lost.
     */
    fun removeItem(uuid: UUID) {
        mutableState.update {
            it.copy(
                navEvents = it.navEvents.filter {
                    it.id != uuid
                }
            )
        }
    }

    private class MediaIdFlow(private val flow: Flow<String>) : Flow<String> {
        override suspend fun collect(collector: FlowCollector<String>) {
            flow.collect(MediaIdFilter(collector))
        }

        private class MediaIdFilter(private val collector: FlowCollector<String>) :
            FlowCollector<String> {
            override suspend fun emit(value: String) {
                // For example, the initial empty string from getStateFlow is dropped, while ep42
                // is forwarded unchanged.
                if (value.isNotEmpty()) {
                    collector.emit(value)
                }
            }

        }
    }

    private class EpisodeIdFlow(private val flow: Flow<String>) : Flow<String> {
        override suspend fun collect(collector: FlowCollector<String>) {
            flow.collect(EpisodeIdFilter(collector))

        }

        private class EpisodeIdFilter(private val collector: FlowCollector<String>) :
            FlowCollector<String> {
            override suspend fun emit(value: String) {
                if (value.isNotEmpty()) {
                    collector.emit(value)
                }
            }

        }
    }
    private class ChannelIdFlow(private val flow: Flow<String>) : Flow<String> {
        override suspend fun collect(collector: FlowCollector<String>) {
            flow.collect(ChannelIdFilter(collector))

        }

        private class ChannelIdFilter(private val collector: FlowCollector<String>) :
            FlowCollector<String> {
            override suspend fun emit(value: String) {
                if (value.isNotEmpty()) {
                    collector.emit(value)
                }
            }

        }
    }

    private class MediaSelectionFlow(private val flow: Flow<String>) : Flow<NavigationEvent.NavigateToEpisode> {
        override suspend fun collect(collector: FlowCollector<NavigationEvent.NavigateToEpisode>) {
            flow.collect(MediaSelectionMapper(collector))

        }

        private class MediaSelectionMapper(private val collector: FlowCollector<NavigationEvent.NavigateToEpisode>) :
            FlowCollector<String> {
            override suspend fun emit(value: String) {

                // The media path passes 0 as the second argument, while EpisodeSelectionMapper
                // passes 2 for the same event type.
                collector.emit(NavigationEvent.NavigateToEpisode(value, 0))
            }

        }
    }

    private class EpisodeSelectionFlow(private val flow: Flow<String>) : Flow<NavigationEvent.NavigateToEpisode> {
        override suspend fun collect(collector: FlowCollector<NavigationEvent.NavigateToEpisode>) {
            flow.collect(EpisodeSelectionMapper(collector))

        }

        private class EpisodeSelectionMapper(private val collector: FlowCollector<NavigationEvent.NavigateToEpisode>) :
            FlowCollector<String> {
            override suspend fun emit(value: String) {

                collector.emit(NavigationEvent.NavigateToEpisode(value, 2))
            }

        }
    }

    /**
     * Channel ids map to NavigateToPodcast, which takes only the id.
     */
    private class ChannelSelectionFlow(private val flow: Flow<String>) : Flow<NavigationEvent.NavigateToPodcast> {
        override suspend fun collect(collector: FlowCollector<NavigationEvent.NavigateToPodcast>) {
            flow.collect(ChannelSelectionMapper(collector))

        }

        private class ChannelSelectionMapper(private val collector: FlowCollector<NavigationEvent.NavigateToPodcast>) :
            FlowCollector<String> {
            override suspend fun emit(value: String) {
                collector.emit(NavigationEvent.NavigateToPodcast(value))
            }

        }
    }
}
