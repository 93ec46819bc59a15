/*
 * Sealed event set: RefreshData carries nothing, ArticleClicked and CommentClicked carry only a
 * position, SavedArticleClicked carries an article and a position, and TagClicked carries only an
 * article.
 */
package com.jaltevio.welverix.ui

import com.jaltevio.domain.model.ArticleUi

sealed class WelveRixEvent {
    data object RefreshData : WelveRixEvent()

    data class ArticleClicked(
        val position: Int,
    ) : WelveRixEvent()

    data class SavedArticleClicked(val articleUi: ArticleUi, val position: Int) : WelveRixEvent()

    data class TagClicked(val articleUi: ArticleUi) : WelveRixEvent()

    data class CommentClicked(
        val position: Int,
    ) : WelveRixEvent()
}
