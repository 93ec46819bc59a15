/*
 * Wraps the view model's clearSelectedPosition call as a no-argument callback.
 */
package com.jaltevio.premium.ui.express

typealias ConsumeScrollToArticleRef = () -> Unit

fun ExpressPremiumViewModel.ConsumeScrollToArticleRef(): ConsumeScrollToArticleRef = {
    clearSelectedPosition()
}
