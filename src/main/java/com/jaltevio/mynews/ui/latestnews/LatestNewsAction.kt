/*
 * Defines a closed set of actions for the latest-news screen: argument-free ones as singleton
 * objects, and article-related clicks as data classes that each carry an ArticleAction2.
 */
package com.jaltevio.mynews.ui.latestnews

import app.article.ui.ArticleAction2

/**
 * Because the class is sealed, a when over these actions can be exhaustive without an else branch.
 */
sealed class LatestNewsAction {
    data object Refresh : LatestNewsAction()
    data object ScreenPaused : LatestNewsAction()
    data object ScreenResumed : LatestNewsAction()
    data object SwipedDownListToRefresh : LatestNewsAction()
    data object RemoveAdsClicked : LatestNewsAction()
    data object OpenEdit : LatestNewsAction()

    data class TeaserClicked(val teaserArticleClick: ArticleAction2) : LatestNewsAction()

    data class SavedArticleClicked(val teaserArticleClick: ArticleAction2) : LatestNewsAction()

    data class CommentsClicked(val teaserArticleClick: ArticleAction2) : LatestNewsAction()

    data class TagClicked(val teaserArticleClick: ArticleAction2) : LatestNewsAction()
}
