/*
 * Picks the pager type for an article list from subscription, connectivity and ad swipe frequency.
 */
package com.jaltevio.article.ui.wrapper

import app.content.ViewCounter
import com.jaltevio.domain.model.ArticleUi

class ArticlePagerFactory(
    private val articleCounter: ViewCounter
) {
    fun create(
        articles: List<ArticleUi>,
        startArticlePosition: Int,
        adSwipeFrequency: Int,
        isOnline: Boolean,
        isSubscribed: Boolean
    ): ArticlePager {
        // Being subscribed, being offline or having a frequency of 0 each yields
        // SimpleArticlePager; for example, online, unsubscribed and frequency 3 gives
        // SwipeAwarePager.
        return if (isSubscribed || !isOnline || adSwipeFrequency == 0) {
            SimpleArticlePager(articles, startArticlePosition)
        } else {
            SwipeAwarePager(articles, adSwipeFrequency, startArticlePosition, articleCounter)
        }
    }
}
