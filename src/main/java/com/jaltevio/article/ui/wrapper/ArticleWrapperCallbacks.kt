/*
 * Two function types, so delegates can report without knowing the wrapper.
 */
package com.jaltevio.article.ui.wrapper

/** The callbacks the wrapper's delegates report through: one-off events, and state updates. */
typealias OnEvent = (ArticleWrapperEvent) -> Unit

typealias OnAction = (ArticleUpdate) -> Unit
