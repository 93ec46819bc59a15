/*
 * Models the home feed screen's states: loading, a failure carrying its throwable, a result with
 * teaser, ad teaser and feed item lists, or a refresh after a subscription change.
 */
package com.jaltevio.topic.ui.homefeed

import app.article.ui.HomeFeedItem
import app.feed.model.HomeFeedItem as HomeFeedListItem

internal sealed class HomeFeedState {
    data object Loading : HomeFeedState()
    data class Error(val error: Throwable) : HomeFeedState()
    data class TeasersResult(
        val teaserItems: List<HomeFeedItem>,
        val adTeaserItems: List<HomeFeedItem>,
        val homeFeedItems: List<HomeFeedListItem>,

        ) :
        HomeFeedState()

    data class RefreshAfterSubscription(
        val isSubscriptionActive: Boolean,
    ) : HomeFeedState()
}
