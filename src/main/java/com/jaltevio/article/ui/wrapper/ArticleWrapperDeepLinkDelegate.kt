/*
 * Routes article deep links. External links are checked for network availability and URL form
 * before they are opened. Internal links are looked up through the repository on the IO
 * dispatcher, and the result is handled on the main dispatcher. When the local lookup returns
 * null, the article id and URL are kept as pending, and a later remote result or request-error
 * event for that same id completes or fails the request and clears the pair. The loadingForSelf
 * flag, written by setScrimEnabled, chooses between two paths: article-level loading events with a
 * SetCurrentArticle dispatch, or screen-level loading events with an OpenInternalLink event. It
 * also chooses which error handler runs.
 */
package com.jaltevio.article.ui.wrapper

import app.analytics3.ContentTracker
import android.net.Uri
import android.webkit.URLUtil
import com.jaltevio.article.ui.wrapper.ArticleWrapperEvent.HideArticleLoading
import com.jaltevio.article.ui.wrapper.ArticleWrapperEvent.HideLoading
import com.jaltevio.article.ui.wrapper.ArticleWrapperEvent.OpenExternalLink
import com.jaltevio.article.ui.wrapper.ArticleWrapperEvent.OpenInternalLink
import com.jaltevio.article.ui.wrapper.ArticleWrapperEvent.ShowArticleLoading
import com.jaltevio.article.ui.wrapper.ArticleWrapperEvent.ShowError
import com.jaltevio.article.ui.wrapper.ArticleWrapperEvent.ShowLoading
import com.jaltevio.article.ui.wrapper.ArticleUpdate.SetCurrentArticle
import com.jaltevio.domain.model.ArticleUi
import app.content.ArticleRepository
import ozone.config.BidState
import app.events.AppEvent.ArticleRequestErrorEvent
import app.feed.model.ArticleRequestResult
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import app.logging.FeatureToggle
import retrofit2.HttpException
import app.net.url.QueryStrings
import java.net.MalformedURLException
import java.net.URL

@Suppress("TooManyFunctions")
class ArticleWrapperDeepLinkDelegate(
    val mainContext: CoroutineDispatcher,
    private val ioContext: CoroutineDispatcher,
    private val networkChecker: FeatureToggle,
    private val articleRepository: ArticleRepository,
    private val articleAnalyticsRepository: ContentTracker,
) : ArticleEventHandler {
    /**
     * Id and URL of the request waiting on a remote result. They are set only in
     * onArticleLoadedFromDb when the local lookup returns null, and cleared when a matching result
     * or error is handled.
     */
    private var pendingArticleUrl: String = ""
    private var pendingArticleId: String = ""
    /**
     * Read when each step runs, not captured per request, so calling setScrimEnabled while a load
     * is in flight changes how that load finishes.
     */
    private var loadingForSelf = false

    /**
     * The checks run in order: network toggle first, then URL scheme, and only a link that passes
     * both hides loading and is opened externally. For example, a mailto string fails isNetworkUrl
     * and yields InvalidUrl carrying that string. A null articleId is passed to error tracking as
     * an empty id.
     */
    override fun handleExternalLink(
        publish: OnEvent,
        deepLinkUrl: String,
        articleId: String?,
        coroutineScope: CoroutineScope,
    ) {
        Logger.tag("ArticleDeepLink").debug("externalDeepLinkClicked: $deepLinkUrl")

        if (!networkChecker.isEnabled) {
            // With loadingForSelf the error goes to handleDeepLinkError, which also records
            // analytics; otherwise handleSelfDeepLinkError only publishes the error.
            if (loadingForSelf) {
                handleDeepLinkError(publish, ArticleLoadError.Offline, articleId ?: "")
            } else {
                handleSelfDeepLinkError(publish, ArticleLoadError.Offline)
            }
            return
        } else if (!URLUtil.isNetworkUrl(deepLinkUrl)) {
            if (loadingForSelf) {
                handleDeepLinkError(publish, ArticleLoadError.InvalidUrl(deepLinkUrl), articleId ?: "")
            } else {
                handleSelfDeepLinkError(publish, ArticleLoadError.InvalidUrl(deepLinkUrl))
            }
            return
        } else {
            publish(HideLoading)
            publish(OpenExternalLink(deepLinkUrl))
        }
    }

    /**
     * Failing early if 'internal link' is actually a du link (its query contains `du-`).
     *
     * In case this is a du link just delegate to the handleExternalLink which knows how to deal with it
     */
    override fun handleInternalLink(
        publish: OnEvent,
        dispatch: OnAction,
        deepLinkUrl: String,
        articleId: String,
        coroutineScope: CoroutineScope,
        referrer: String,
    ) {
        if (hasDuUtmParams(deepLinkUrl)) {
            handleExternalLink(publish, deepLinkUrl, null, coroutineScope)
            return
        }

        // Loading is shown before the launch so it stays visible during the IO work. The matching
        // hide comes from onArticleLoadedFromDb, from onArticleLoadedFromRemote or handleEvent for
        // a pending request, or from the catch block below.
        if (loadingForSelf) {
            publish(ShowArticleLoading)
        } else {
            publish(ShowLoading)
        }

        coroutineScope.launch(ioContext) {
            @Suppress("TooGenericExceptionCaught")
            try {
                // The repository lookup and the query parsing both run on ioContext; only the
                // result handling switches to mainContext.
                val articleUi = articleRepository.getArticle(articleId, deepLinkUrl)
                val utmParams = extractQuery(deepLinkUrl)

                withContext(mainContext) {
                    onArticleLoadedFromDb(
                        publish = publish,
                        dispatch = dispatch,
                        articleId = articleId,
                        articleUrl = deepLinkUrl,
                        articleUi = articleUi,
                        utmParams = utmParams,
                        isLoadingArticleForSelf = loadingForSelf,
                        coroutineScope = coroutineScope,
                        referrer = referrer,
                    )
                }
            } catch (unknownException: Exception) {
                // The exception is logged, then the error is shown and loading is hidden on mainContext.
                Logger.error(unknownException)
                withContext(mainContext) {
                    val errorType = ArticleLoadError.Unknown(unknownException)
                    if (loadingForSelf) {
                        handleDeepLinkError(publish, errorType, articleId)
                        publish(HideArticleLoading)
                    } else {
                        handleSelfDeepLinkError(publish, errorType)
                        publish(HideLoading)
                    }
                }
            }
        }
    }

    /**
     * A query such as "src=du-x" contains "du-" and returns true. A link without a query has a
     * null query and returns false.
     */
    private fun hasDuUtmParams(link: String): Boolean {
        try {
            return Uri.parse(link).query?.contains("du-") ?: false
        } catch (e: Exception) {
            // swallow if link is garbage
        }
        return false
    }

    /**
     * java.net.URL throws MalformedURLException for a string without a known protocol, and that
     * maps to null, as does a URL with no query. Otherwise the parsed query pairs are passed to
     * buildUtmParams together with "|".
     */
    private fun extractQuery(urlString: String): String? =
        try {
            val url = URL(urlString)
            url.query?.let { QueryStrings.buildUtmParams(QueryStrings.parseQuery(it), "|") }
        } catch (_: MalformedURLException) {
            null
        }

    /**
     * A non-null article completes the request right away. A null one leaves the loading indicator
     * up, stores the request as pending, and launches trackArticleView on ioContext.
     */
    private fun onArticleLoadedFromDb(
        publish: OnEvent,
        dispatch: OnAction,
        articleId: String,
        articleUrl: String,
        articleUi: ArticleUi?,
        utmParams: String?,
        isLoadingArticleForSelf: Boolean,
        coroutineScope: CoroutineScope,
        referrer: String,
    ) {
        articleUi?.let {
            if (isLoadingArticleForSelf) {
                Logger.debug("onArticleLoadedFromDb: self")
                publish(HideArticleLoading)
                dispatch(SetCurrentArticle(articleUi, utmParams))
            } else {
                Logger.debug("onArticleLoadedFromDb: not self")
                publish(HideLoading)
                publish(OpenInternalLink(articleUi, utmParams, referrer))
            }
        } ?: run {
            // Not stored locally: remember the request and let the remote result finish it
            pendingArticleId = articleId
            pendingArticleUrl = articleUrl

            coroutineScope.launch(ioContext) {
                articleRepository.trackArticleView(articleId, referrer)
            }
        }
    }

    /**
     * Method handles onArticleRequestErrorEvent as fetching article data from network can fail in 2 ways:
     * - network is unavailable => offline error
     * - network request has failed => unknown error carrying the cause
     *
     * Errors for any article other than the pending one are ignored.
     */
    override fun handleEvent(
        publish: OnEvent,
        event: ArticleRequestErrorEvent,
        coroutineScope: CoroutineScope,
    ) {
        Logger.debug("onArticleRequestError $event")

        // Because only the pending id matches, an error for another request, or a repeat after the
        // pair was cleared, changes nothing, including the loading indicator.
        if (pendingArticleId != event.articleId) {
            return
        }

        // A pending http or https URL is handed to handleExternalLink with the event's article id,
        // so with the toggle enabled the link opens externally instead of showing an error.
        if (URLUtil.isNetworkUrl(pendingArticleUrl)) {
            handleExternalLink(publish, pendingArticleUrl, event.articleId, coroutineScope)
        } else {
            val errorType =
                if (!networkChecker.isEnabled) {
                    ArticleLoadError.Offline
                } else {
                    ArticleLoadError.Unknown(event.throwable)
                }
            if (loadingForSelf) {
                handleDeepLinkError(publish, errorType, event.articleId)
            } else {
                handleSelfDeepLinkError(publish, errorType)
            }
        }
        // Clearing the pair means a later remote result for this id is dropped by
        // onArticleLoadedFromRemote.
        pendingArticleId = ""
        pendingArticleUrl = ""
        // Loading is hidden on every path past the id check, even after handleExternalLink has
        // already published HideLoading.
        if (loadingForSelf) {
            publish(HideArticleLoading)
        } else {
            publish(HideLoading)
        }
    }

    /**
     * Each error kind records a different analytics call under articleId, then publishes one
     * ShowError.
     */
    private fun handleDeepLinkError(
        publish: OnEvent,
        error: ArticleLoadError,
        articleId: String,
    ) {
        Logger.debug("DeepLinkingController returned with an error: $error")

        when (error) {
            is ArticleLoadError.Offline -> {
                handleMissingArticleError(publish, articleId)
            }
            is ArticleLoadError.InvalidUrl -> {
                handleExternalUrlError(publish, error.url, articleId)
            }
            is ArticleLoadError.Unknown -> {
                handleNetworkError(publish, error, articleId)
            }
        }
    }

    private fun handleExternalUrlError(
        publish: OnEvent,
        url: String,
        articleId: String,
    ) {
        articleAnalyticsRepository.trackArticleLinkClicked(articleId, url)
        publish(ShowError(BidState.Finished.Failure))
    }

    private fun handleMissingArticleError(
        publish: OnEvent,
        articleId: String,
    ) {
        articleAnalyticsRepository.trackArticleView(articleId)
        publish(ShowError(BidState.Finished.Cancelled))
    }

    private fun handleNetworkError(
        publish: OnEvent,
        error: ArticleLoadError.Unknown,
        articleId: String,
    ) {
        // A status code is only available when the cause is a retrofit HttpException, for example
        // 404 from a failed response. Any other throwable is tracked with a null code.
        val statusCode = (error.throwable as? HttpException)?.code()
        articleAnalyticsRepository.trackArticleError(articleId, error.throwable, statusCode)
        publish(ShowError(BidState.Finished.Success))
    }

    private fun handleSelfDeepLinkError(
        publish: OnEvent,
        error: ArticleLoadError,
    ) {
        // Publishes an error without recording analytics. InvalidUrl and Unknown share one
        // ShowError value, and Offline gets another.
        when (error) {
            is ArticleLoadError.Offline -> publish(ShowError(BidState.Active.Loading))
            is ArticleLoadError.InvalidUrl,
            is ArticleLoadError.Unknown,
            -> publish(ShowError(BidState.Active.Idle))
        }
    }

    fun isScrimEnabled(): Boolean = loadingForSelf

    override fun onArticleLoadedFromRemote(
        publish: OnEvent,
        dispatch: OnAction,
        articleResult: ArticleRequestResult,
        utmParams: String?,
        referrer: String?,
    ) {
        // The pending id is set only in onArticleLoadedFromDb, so only requests whose local lookup
        // returned null are completed here. Clearing the pair first makes a duplicate result be
        // ignored.
        if (articleResult.requestedArticleId != pendingArticleId) return
        pendingArticleId = ""
        pendingArticleUrl = ""
        if (loadingForSelf) {
            Logger.debug("onArticleLoadedFromRemote: self")
            publish(HideArticleLoading)
            dispatch(SetCurrentArticle(articleResult.articleUi, utmParams))
        } else {
            Logger.debug("onArticleLoadedFromRemote: not self")
            publish(HideLoading)
            publish(OpenInternalLink(articleResult.articleUi, utmParams, referrer))
        }
    }

    override fun setScrimEnabled(value: Boolean) {
        loadingForSelf = value
    }
}
