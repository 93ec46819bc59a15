/*
 * Fetches a puzzle list from a given URL and saves it through the topic DAO as one PuzzleTopicDbo
 * keyed by the input's key. Each puzzle DTO is copied into a new PuzzleDbo on the way.
 */
package com.jaltevio.data.news.remote.request

import app.belveria.TopicDao
import com.jaltevio.data.news.db.puzzle.PuzzleDbo
import com.jaltevio.data.news.db.topic.PuzzleTopicDbo
import com.jaltevio.data.news.remote.NewsApi
import com.jaltevio.data.news.remote.model.PuzzleResponseDto
import java.io.IOException

/**
 * Fetches the puzzles list and stores it as one topic under the given key; a failed request or an
 * empty body throws, which the caller reports as an error event.
 */
class PuzzleRequest(
    private val remoteService: NewsApi,
    private val topicDao: TopicDao,
) {
    data class Input(
        val url: String,
        val key: String,
    )

    suspend fun execute(input: Input) {
        /**
         * Only a null body throws. A body with an empty puzzles list is still saved, as a topic
         * with no puzzles.
         */
        val body = remoteService.getPuzzles(input.url).body()
            ?: throw IOException("Null response body for: ${input.key}")
        /**
         * key is set in apply after construction and before the save, so the saved topic always
         * carries input.key.
         */
        topicDao.savePuzzleTopic(PuzzleTopicDbo(body.puzzles.map { it.toPuzzleDbo() }).apply { key = input.key })
    }

    /**
     * Copies the DTO field by field, mapping its iconURL to iconUrl. imageUrl may be null, and the
     * other fields are copied as given.
     */
    private fun PuzzleResponseDto.PuzzleDto.toPuzzleDbo() = PuzzleDbo().also {
        it.id = id
        it.name = name
        it.callToAction = callToAction
        it.iconUrl = iconURL
        it.imageUrl = imageUrl
        it.url = url
        it.isRegistrationRequired = isRegistrationRequired
        it.isSubscriptionRequired = isSubscriptionRequired
    }
}
