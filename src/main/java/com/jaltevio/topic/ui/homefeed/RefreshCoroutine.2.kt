/*
 * Builds the home feed for a set of topics: each visible topic is mapped in its own async child of
 * the calling scope, results are flattened in topic order, and an optional top item is chosen.
 * Topic labels then get their list positions, and the feed is stored with a header through the
 * executor. The same list without the header goes either to an immediate refresh on the main
 * context or to paging-aware merging.
 */
package com.jaltevio.topic.ui.homefeed

import content.HomeFeedItem
import feed.HomeFeedItem as ArticleHomeFeedItem
import app.article.ui.PlacementType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import resources.R

/**
 * Maps every topic shown on the home feed to its feed items in parallel, adds the footer and at most
 * one announcement at the top, then publishes the feed with its header.
 */
private suspend fun CoroutineScope.refreshCoroutine(
    items: List<HomeFeedItem>,
    it: HomeFeedExecutor,
    forceRefresh: Boolean,
    state: () -> HomeFeedStore.State
) {
    val groupCount = items.size

    // Sized by all topics passed in, including those the filter below drops.
    val placements = it.pauseManager.defaultPlacements() + it.pauseManager.placementsFor(groupCount)

    val mappingJobs = items
        .filter { item -> item.settings.showInFeed || item.settings.showAsCarousel || item.settings.showAsList }
        .mapIndexed { index, item ->
            async {
                RefreshMappingJobsCoroutine(it, forceRefresh, item, index, placements)()
            }
        }

    // Keeps the topic order; a repeated topic keeps its last result
    val results = mappingJobs
        .awaitAll()
        .associate { it.first to it.second }

    val allItems = results
        .flatMap { pair -> pair.value }.toMutableList()

    allItems.add(ArticleHomeFeedItem.FooterItem)

    // The footer is always present, so a size of 1 means no topic produced items; then nothing is
    // published.
    if (allItems.size > 1) {
        val isSnowfall = if (it.appConfig.featureMigrationSnowfallEnabled) {
            // first() takes the status flow's current value, suspending until it emits.
            it.migrationStatusDataStore.getMigrationStatus().first().isSnowFalling()
        } else {
            false
        }
        val showNotificationAnnouncement =
            it.appConfig.featureEditionPickerMandatoryForNotifications &&
                it.userNotificationsRepository.shouldShowNotificationsAnnouncement()

        // Podcasts win over snowfall, which wins over notifications; both other flags are computed
        // even when podcasts win.
        if (it.appConfig.featurePodcastsEnabled && it.homeFeedAnalytics.shouldShowPodcastsAnnouncement()) {
            allItems.add(
                0,
                ArticleHomeFeedItem.AnnouncementItem(
                    type = PlacementType.Podcasts,
                    title = R.string.podcasts_announcement_title,
                    description = R.string.podcasts_announcement_description,
                    imageId = R.drawable.ic_podcast_announcement
                )
            )
        } else {
            if (isSnowfall) {
                allItems.add(0, ArticleHomeFeedItem.SnowfallNoticeItem)
            } else if (showNotificationAnnouncement) {
                allItems.add(
                    0,
                    ArticleHomeFeedItem.AnnouncementItem(
                        type = PlacementType.Notifications,
                        title = R.string.notifications_announcement_title,
                        description = R.string.notifications_announcement_description,
                        imageId = null
                    )
                )
            }
        }

        // Runs after the top item is inserted, so a label behind an announcement gets position 1,
        // not 0.
        allItems.forEachIndexed { index, homeFeedItem ->
            if (homeFeedItem is ArticleHomeFeedItem.TopicLabelItem) {
                homeFeedItem.setPosition(index)
            }
        }

        it.setFeedItems(ArticleHomeFeedItem.addHeader(allItems))

        // A forced refresh updates the feed on the main context right away
        if (forceRefresh) {
            withContext(it.getMainContext()) {
                RefreshCoroutine(it, allItems, items)()
            }
        } else {
            // Also passes the state lambda and the results map, keyed by topic.
            it.updateFeedAfterPaging(state, allItems, items, results)
        }
    }
}
