/*
 * Sealed set of events for the article wrapper UI. Paired show/hide objects toggle the screen-wide
 * and article-only loading indicators, and data classes carry link, error or scrim payloads.
 * Because the class is sealed, a when over it can be exhaustive.
 */
package com.jaltevio.article.ui.wrapper

import com.jaltevio.domain.model.ArticleUi
import ozone.config.BidState

sealed class ArticleWrapperEvent {
    data object ShowLoading : ArticleWrapperEvent()
    data object HideLoading : ArticleWrapperEvent()
    data object ShowArticleLoading : ArticleWrapperEvent()
    data object HideArticleLoading : ArticleWrapperEvent()
    data object OpenUserNameDialog : ArticleWrapperEvent()
    data class ShowError(
        val error: BidState
    ) : ArticleWrapperEvent()
    /**
     * utmParams and referrer are each nullable on their own, so either can be absent.
     */
    data class OpenInternalLink(
        val articleUi: ArticleUi,
        val utmParams: String?,
        val referrer: String?
    ) : ArticleWrapperEvent()
    data class OpenExternalLink(val deepLinkUrl: String) : ArticleWrapperEvent()
    data class EnableScrim(val enable: Boolean): ArticleWrapperEvent()
}
