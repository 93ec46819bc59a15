/*
 * Downloads a podcast feed, trims each podcast's episodes to a per-channel count, and saves the
 * result through the podcast DAO. The trimmed feed is saved only when the update store reports it
 * is stale, and that date is updated before the upsert. execute runs the network call first and
 * calls filterEpisodes only after a successful fetch.
 */
package com.jaltevio.data.news.remote.request

import com.jaltevio.data.news.remote.NewsApi
import com.jaltevio.data.news.remote.model.PodcastResponseDto
import logging.Logger
import app.news.mapping.toPodcastDbo
import podcast.dao.PodcastDao
import result.Failure
import result.Result
import result.Success
import app.podcast.PodcastUpdateStore

class PodcastRequest(
    private val remoteService: NewsApi,
    private val podcastDataSource: PodcastDao,
    private val updatesDataSource: PodcastUpdateStore
) {
    /**
     * Each channelIds pair holds a channel id and its episode count; shouldFetchFromAllPodcasts
     * pairs the all-podcasts flag with a total episode limit.
     */
    data class Input(
        val endpointUrl: String,
        val channelIds: List<Pair<String, Int>>,
        val shouldFetchFromAllPodcasts: Pair<Boolean, Int>
    )

    // Limits each podcast's episodes to its selected count; when fetching from all podcasts,
    // a podcast may instead keep its share of the newest episodes across all podcasts.
    private fun filterEpisodes(
        response: PodcastResponseDto,
        input: Input
    ): PodcastResponseDto {
        val selectionByChannelId = mutableMapOf<String, MutableList<Int>>()
        input.channelIds.forEach { (channelId, count) ->
            selectionByChannelId.getOrPut(channelId) { mutableListOf() }.add(count)
        }
        /**
         * If a channel id appears more than once, only its first count is used, so ("a",2),("a",5)
         * gives "a" a maximum of 2.
         */
        val maxForChannel = selectionByChannelId.mapValues { entry ->
            entry.value.firstOrNull() ?: 0
        }

        val (fetchAllPodcasts, limit) = input.shouldFetchFromAllPodcasts

        if (!fetchAllPodcasts) {
            // Podcasts whose channel is not in channelIds are dropped here, and a negative count
            // yields no episodes.
            val filteredPodcasts = response.podcasts
                .filter { podcast -> maxForChannel.containsKey(podcast.channelID) }
                .map { podcast ->
                    val max = (maxForChannel[podcast.channelID] ?: 0).coerceAtLeast(0)
                    val limited = podcast.sortedEpisodesDesc().take(max)
                    podcast.copy(count = limited.size, episodes = limited)
                }

            return response.copy(podcasts = filteredPodcasts)
        }

        /**
         * A negative limit becomes 0, so no channel gets a share from the overall split.
         */
        val allTake = limit.coerceAtLeast(0)
        val takenEpisodes = response.podcasts
            .flatMap { it.episodes }
            .sortedByDescending { it.publishedDate }
            .take(allTake)

        /**
         * This counts how many of the overall newest episodes each channel owns, keyed by the
         * episode's own channelID.
         */
        val countByChannel = takenEpisodes
            .groupingBy { it.channelID }
            .eachCount()

        val filteredPodcasts = response.podcasts.map { podcast ->
            val maxFromSelection = (maxForChannel[podcast.channelID] ?: 0).coerceAtLeast(0)
            val maxFromAllSplit = (countByChannel[podcast.channelID] ?: 0).coerceAtLeast(0)
            // With a limit of 3 and newest episodes A, A, B, channel A selected with 1 keeps 2
            // episodes and unselected B keeps 1.
            val max = maxOf(maxFromSelection, maxFromAllSplit)
            val limited = podcast.sortedEpisodesDesc().take(max)
            podcast.copy(count = limited.size, episodes = limited)
        }

        return response.copy(podcasts = filteredPodcasts)
    }

    private fun PodcastResponseDto.Podcast.sortedEpisodesDesc(): List<PodcastResponseDto.Episode> =
        episodes.sortedByDescending { it.publishedDate }

    /**
     * A failed fetch is only logged and still returns Success(Unit); exceptions from filtering or
     * storage return Failure.
     */
    suspend fun execute(input: Input): Result<Unit, Throwable> = try {
        val response: Result<PodcastResponseDto, Throwable> = try {
            Success(remoteService.getPodcast(input.endpointUrl))
        } catch (e: Throwable) {
            Failure(e)
        }
        when (response) {
            is Failure -> Logger.error(response.error)
            is Success -> {
                // When the store is not stale, the fetched data is discarded.
                if (updatesDataSource.isStale()) {
                    val filtered = filterEpisodes(response.value, input)
                    updatesDataSource.updatePodcastLastUpdateDate(true)
                    podcastDataSource.upsertPodcast(filtered.toPodcastDbo())
                }
            }
        }
        Success(Unit)
    } catch (e: Throwable) {
        Failure(e)
    }
}
