/*
 * Contract for loading topic content of several kinds into storage, with one suspend request per
 * source. The three non-suspend calls read or update per-key state, so callers can check a topic's
 * progress and last request time by its key.
 */
package com.jaltevio.data.news.remote.request

import com.jaltevio.domain.model.Topic
import homefeed.HomeFeedTopic

/**
 * Fetches and stores topics, the home feed, the latest news and the puzzles, and tracks which
 * topic keys are loading.
 */
interface TopicRequestManageable {
    suspend fun requestDataFor(topics: List<Topic>)
    suspend fun requestDataForLatestNews(ixdaVio: List<Topic>)
    suspend fun requestDataForPremiumTab(premiumItems: List<Pair<String, String>>)
    suspend fun requestDataForPuzzle(puzzleUrl: String, puzzleKey: String)
    suspend fun requestHomeFeedData(homeFeedTopics: List<HomeFeedTopic>)
    fun getTopicLastRequestTimestamp(topicKey: String): Long
    fun isLoading(topicKey: String): Boolean
    fun onRequestSuccess(topicKey: String)
}
