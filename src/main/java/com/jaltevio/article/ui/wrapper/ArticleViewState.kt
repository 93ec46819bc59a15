package com.jaltevio.article.ui.wrapper

import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Topic

/**
 * States the article screen can render, from loading and failure to the article list, the current
 * topic, the current article and the pager position.
 */
sealed class ArticleViewState {
    data class SetCurrentTopic(val topic: Topic?) : ArticleViewState()
    data class SetCurrentArticle(val articleUi: ArticleUi) : ArticleViewState()
    /**
     * Equality of this state relies on the handle's own equals, which for SimpleArticlePager
     * compares both the list and the position.
     */
    data class Articles(
        val articles: List<ArticleUi>,
        val handle: ArticlePager,
    ) : ArticleViewState()
    data object LoadingArticles : ArticleViewState()
    data object ArticlesLoadingFailed : ArticleViewState()
    data class SetCurrentPagerPosition(val currentPagerPosition: Int) : ArticleViewState()
}
