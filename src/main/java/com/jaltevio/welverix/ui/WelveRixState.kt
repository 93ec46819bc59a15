/*
 * Sealed screen state in which Success and Error are plain classes, so two instances with equal
 * contents still compare unequal.
 */
package com.jaltevio.welverix.ui

import app.article3.ArticleItem

sealed class WelveRixState {
    data object Loading : WelveRixState()

    data object Empty : WelveRixState()

    class Success(
        val articles: List<ArticleItem>,
    ) : WelveRixState()

    class Error(
        val t: Throwable,
    ) : WelveRixState()
}
