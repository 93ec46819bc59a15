/*
 * Asks the executor to fetch mapping jobs for one feed item at a position, with its type counts
 * and the login status read from the executor at call time.
 */
package com.jaltevio.topic.ui.homefeed

import feed.HomeFeedItem
import feed.NotificationType

internal class RefreshMappingJobsCoroutine(
    private val executor: HomeFeedExecutor,
    private val refresh: Boolean,
    private val homeFeedItem: HomeFeedItem,
    private val position: Int,
    private val typeCounts: List<Pair<NotificationType, Int>>,
) {

    suspend operator fun invoke() =
        executor.fetchMappingJobs(
            refresh = refresh,
            homeFeedItem = homeFeedItem,
            position = position,
            typeCounts = typeCounts,
            isLoggedIn = executor.isLoggedIn()
        )
}
