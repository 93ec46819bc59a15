/*
 * Emits the episode list captured at construction as a single value into the given collector.
 */
package com.jaltevio.topic.ui.homefeed

import kotlinx.coroutines.flow.FlowCollector
import podcast2.Podcast

internal class EpisodesFlowCoroutine(
    private val episodes: List<Podcast.Episode>
) {
    suspend operator fun invoke(collector: FlowCollector<List<Podcast.Episode>>) { collector.emit(episodes) }
}
