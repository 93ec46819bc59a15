/*
 * Implements the screen tracker for saved articles by forwarding each call to one delegate
 * tracker. The factory builds that delegate with analytics data fixed to the saved-articles type
 * and the my-news entry.
 */
package com.jaltevio.savedarticles.ui

import app.analytics3.ArticleAnalyticsData
import app.analytics3.TopicAnalyticsData
import app.analytics3.TopicScreenTracker
import com.jaltevio.domain.model.TopicEntry

class SavedArticlesPresenter(private val factory: TopicScreenTracker.TopicScreenTrackerFactory) : TopicScreenTracker {
    /**
     * Built once at construction, so every forwarded call reaches the same tracker instance.
     */
    private val presenter =
        factory.create(TopicAnalyticsData(type = TopicAnalyticsData.TopicAnalyticsType.SAVED_ARTICLES, entry = TopicEntry.MY_NEWS))

    override fun trackScreenOpened() { presenter.trackScreenOpened() }
    override fun trackScreenClosed() { presenter.trackScreenClosed() }
    override fun trackScreenRefreshed() { presenter.trackScreenRefreshed() }
    override fun trackArticleOpened(articleAnalyticsData: ArticleAnalyticsData) = presenter.trackArticleOpened(articleAnalyticsData)
    override fun onStart() = presenter.onStart()
    override fun onResume() = presenter.onResume()
}
