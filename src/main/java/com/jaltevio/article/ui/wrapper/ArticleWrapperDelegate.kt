/*
 * Contract for showing an article with a theme and scope, and for clearing a deep link, both
 * reported through publish.
 */
package com.jaltevio.article.ui.wrapper

import com.jaltevio.domain.model.ArticleUi
import kotlinx.coroutines.CoroutineScope

interface ArticleWrapperDelegate {
    fun showArticle(
        publish: OnEvent,
        articleUi: ArticleUi,
        isDarkTheme: Boolean,
        coroutineScope: CoroutineScope,
    )

    fun clearDeepLink(publish: OnEvent)
}
