/*
 * Tracks analytics for the latest news section by forwarding each overridden TopicScreenTracker
 * call unchanged to one underlying tracker. That tracker is built for the LATEST_NEWS_SECTION type
 * with the MY_NEWS entry. The class keeps no state beyond that tracker.
 */
package com.jaltevio.mynews.ui.latestnews

import app.analytics3.ArticleAnalyticsData
import app.analytics3.TopicAnalyticsData
import app.analytics3.TopicAnalyticsData.TopicAnalyticsType
import app.analytics3.TopicScreenTracker
import app.analytics3.TopicScreenTracker.TopicScreenTrackerFactory
import com.jaltevio.domain.model.TopicEntry

class LatestNewsDelegate(
    private val factory: TopicScreenTrackerFactory,
) : TopicScreenTracker {

    /**
     * Created eagerly in the constructor, so the factory is called once per delegate and every
     * forwarded call reaches the same tracker.
     */
    private val delegate: TopicScreenTracker =
        factory.create(
            TopicAnalyticsData(TopicAnalyticsType.LATEST_NEWS_SECTION, entry = TopicEntry.MY_NEWS)
        )

    override fun trackScreenOpened() {
        delegate.trackScreenOpened()
    }

    override fun trackScreenClosed() {
        delegate.trackScreenClosed()
    }

    override fun trackScreenRefreshed() {
        delegate.trackScreenRefreshed()
    }

    override fun trackArticleOpened(articleAnalyticsData: ArticleAnalyticsData) {
        delegate.trackArticleOpened(articleAnalyticsData)
    }

    override fun onStart() {
        delegate.onStart()
    }

    override fun onResume() {
        delegate.onResume()
    }
}
