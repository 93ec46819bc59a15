/*
 * Saved-articles screen states: empty, loading, unauthenticated, an error carrying its cause, or
 * content with feed items and an article-detail flag that defaults to false.
 */
package com.jaltevio.savedarticles.ui

import app.article.ui.HomeFeedItem

sealed class SavedArticlesState {
    data object Empty : SavedArticlesState()
    class Error(val t: Throwable) : SavedArticlesState()
    class Content2(val savedArticles: List<HomeFeedItem>, val isInArticleDetail: Boolean = false) : SavedArticlesState()
    data object Loading : SavedArticlesState()
    data object Unauthenticated : SavedArticlesState()
}
