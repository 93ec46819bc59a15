/*
 * Binds the view model's saved-article handler as a callback that takes the clicked article.
 */
package com.jaltevio.premium.ui.express

import com.jaltevio.domain.model.ArticleUi

typealias OnSavedArticleClickRef = (ArticleUi) -> Unit

fun ExpressPremiumViewModel.OnSavedArticleClickRef(): OnSavedArticleClickRef = { article ->
    onSavedArticleClicked(article)
}
