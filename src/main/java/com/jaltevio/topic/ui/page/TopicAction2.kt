/*
 * Declares the actions a topic page's view emits; TopicViewModel maps each one to a
 * TopicContract.TopicAction before it reaches the store.
 */
package com.jaltevio.topic.ui.page

import app.article.ui.ArticleAction2
import com.jaltevio.domain.model.ArticleUi

sealed class TopicAction2 {
    /**
     * The four click variants wrap the same ArticleAction2, but only teaser, tag and comments
     * clicks gain a paywall flag during mapping.
     */
    data class TeaserClicked(val teaserArticleClick: ArticleAction2) : TopicAction2()

    data class SavedArticleClicked(val teaserArticleClick: ArticleAction2) : TopicAction2()

    data class TagClicked(val teaserArticleClick: ArticleAction2) : TopicAction2()

    data class CommentsClicked(val teaserArticleClick: ArticleAction2) : TopicAction2()

    data class PercentageViewed(val percentage: Int) : TopicAction2()

    data object Pause : TopicAction2()

    data object Resume : TopicAction2()

    data object RemoveAdsClicked : TopicAction2()

    data class Refresh(val force: Boolean) : TopicAction2()

    data class RequestMantisData(val articles: List<ArticleUi>) : TopicAction2()
}
