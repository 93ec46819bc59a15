/*
 * Declares the handlers for external and internal links, article request errors and remote article
 * loads. Each receives a publish callback for ArticleWrapperEvent values, and the internal-link
 * and remote-load handlers also get a dispatch callback for ArticleUpdate values.
 */
package com.jaltevio.article.ui.wrapper

import app.events.AppEvent
import app.feed.model.ArticleRequestResult
import kotlinx.coroutines.CoroutineScope

interface ArticleEventHandler {
    fun handleExternalLink(
        publish: (ArticleWrapperEvent) -> Unit,
        deepLinkUrl: String,
        articleId: String?,
        scope: CoroutineScope
    )

    /**
     * Unlike the external-link handler, this one requires a non-null articleId and referrer.
     */
    fun handleInternalLink(
        publish: (ArticleWrapperEvent) -> Unit,
        dispatch: (ArticleUpdate) -> Unit,
        deepLinkUrl: String,
        articleId: String,
        scope: CoroutineScope,
        referrer: String
    )

    fun handleEvent(
        publish: (ArticleWrapperEvent) -> Unit,
        event: AppEvent.ArticleRequestErrorEvent,
        scope: CoroutineScope
    )

    fun onArticleLoadedFromRemote(
        publish: (ArticleWrapperEvent) -> Unit,
        dispatch: (ArticleUpdate) -> Unit,
        articleResult: ArticleRequestResult,
        utmParams: String? = null,
        referrer: String? = null
    )

    fun setScrimEnabled(enabled: Boolean)
}
