/*
 * Messages that TopicReducer folds into TopicState. RefreshAfterSubscription changes only the
 * subscription flag.
 */
package com.jaltevio.topic.ui.page

import com.jaltevio.domain.model.Topic
import app.article.ui.HomeFeedItem

sealed class TopicMessage {
    data class RefreshAfterSubscription(val isSubscriptionActive: Boolean) : TopicMessage()

    /**
     * Replaces the teaser list and stores adTeaserItems as cachedAdverts, leaving isLoading as it
     * was.
     */
    data class TeasersListWithAds(
        val teaserItems: List<HomeFeedItem>,
        val adTeaserItems: List<HomeFeedItem>,
    ) : TopicMessage()

    data class TeaserItemsResult(
        val currentTopic: Topic,
        val teaserItems: List<HomeFeedItem>,
    ) : TopicMessage()
}
