/*
 * Binds the view model's comment-click handler as a callback that takes the clicked article.
 */
package com.jaltevio.premium.ui.express

import com.jaltevio.domain.model.ArticleUi

typealias OnCommentsClickRef = (ArticleUi) -> Unit

fun ExpressPremiumViewModel.OnCommentsClickRef(): OnCommentsClickRef = { article ->
    onArticleCommentClicked(article)
}
