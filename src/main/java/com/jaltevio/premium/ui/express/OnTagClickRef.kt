/*
 * Binds the view model's tag-click handler as a callback that receives an article.
 */
package com.jaltevio.premium.ui.express

import com.jaltevio.domain.model.ArticleUi

typealias OnTagClickRef = (ArticleUi) -> Unit

fun ExpressPremiumViewModel.OnTagClickRef(): OnTagClickRef = { article ->
    onTagClicked(article)
}
