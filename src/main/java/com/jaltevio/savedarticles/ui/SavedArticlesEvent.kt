package com.jaltevio.savedarticles.ui

import com.jaltevio.domain.model.ArticleUi

/**
 * The store's start-up action (a fresh logged-in check) and what the screen sends: clicks on a
 * teaser by its list position, undo, its lifecycle, a finished sign-in and the articles to cache.
 */
sealed class SavedArticlesEvent {
    data object CheckLoggedInStatus : SavedArticlesEvent()
    data class ArticleClicked(val position: Int) : SavedArticlesEvent()
    data class CommentsClicked(val position: Int) : SavedArticlesEvent()
    data class ArticleShared(val position: Int) : SavedArticlesEvent()
    data class ArticleRemoved(val position: Int) : SavedArticlesEvent()
    data object UndoRemoval : SavedArticlesEvent()
    data object Resumed : SavedArticlesEvent()
    data object Started : SavedArticlesEvent()
    data object LoginCompleted : SavedArticlesEvent()
    data class MantisDataRequested(val articles: List<ArticleUi>) : SavedArticlesEvent()
}
