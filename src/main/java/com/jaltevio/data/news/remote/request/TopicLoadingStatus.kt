package com.jaltevio.data.news.remote.request

/**
 * Loading state of one topic key; times are System.currentTimeMillis() values.
 */
data class TopicLoadingStatus(
    var isLoading: Boolean = false,
    var lastUpdateTimestamp: Long = -1L,
    var updateStartedTimestamp: Long = System.currentTimeMillis(),
)
