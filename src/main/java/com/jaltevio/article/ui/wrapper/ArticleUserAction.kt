/*
 * The user actions the wrapper reacts to: selecting an article along with its theme, moving the
 * pager, swiping, or retrying a failed request.
 */
package com.jaltevio.article.ui.wrapper

import com.jaltevio.domain.model.ArticleUi

sealed class ArticleUserAction {
    data class ArticleSelected(val articleUi: ArticleUi, val isDarkTheme: Boolean) : ArticleUserAction()
    data class SetCurrentPagerPosition(val currentPagerPosition: Int) : ArticleUserAction()
    data object ArticleSwiped : ArticleUserAction()
    data object RetryRequest : ArticleUserAction()
}
