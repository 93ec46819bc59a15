/*
 * Assembles the MviKotlin store for the article wrapper screen. createStore picks a display mode,
 * seeds an initial state marked as loading, and wires a bootstrapper that sends a single start
 * command to the injected executor. The executor's messages then pass through reducer to produce
 * each new state. The returned wrapper delegates every Store member to the created store and is
 * also an ArticleWrapperContract.
 */
package com.jaltevio.article.ui.wrapper

import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineBootstrapper as BaseAction
import com.jaltevio.article.ui.wrapper.ArticleStartCommand.StartArticlePager
import com.jaltevio.article.ui.wrapper.ArticleStartCommand.StartSingleArticle
import com.jaltevio.article.ui.wrapper.ArticleViewState.Articles as ArticlesLoaded
import com.jaltevio.article.ui.wrapper.ArticleViewState.ArticlesLoadingFailed
import com.jaltevio.article.ui.wrapper.ArticleViewState.LoadingArticles
import com.jaltevio.article.ui.wrapper.ArticleViewState.SetCurrentArticle
import com.jaltevio.article.ui.wrapper.ArticleViewState.SetCurrentPagerPosition
import com.jaltevio.article.ui.wrapper.ArticleViewState.SetCurrentTopic
import com.jaltevio.article.ui.wrapper.ArticleWrapperContract.ArticleAction
import com.jaltevio.article.ui.wrapper.ArticleWrapperContract.ArticleEffect
import com.jaltevio.article.ui.wrapper.ArticleWrapperContract.State as ArticleState
import com.jaltevio.article.ui.wrapper.ArticleWrapperContract.DisplayMode
import com.jaltevio.domain.model.ArticleUi
import com.arkivanov.mvikotlin.core.store.Store as Mvi
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.StoreFactory

internal class ArticleWrapperStoreProvider(
    private val storeFactory: StoreFactory,
    private val articleWrapperExecutor: ArticleWrapperExecutor
) {

    /**
     * Maps executor messages to state. Each branch copies the current state, which is the lambda's
     * receiver, and changes only the listed fields. Because the when is the lambda's result it
     * must be exhaustive, so any new ArticleViewState type needs a branch here.
     */
    val reducer = Reducer<ArticleState, ArticleViewState> { msg ->
        when (msg) {
            is ArticlesLoaded -> {
                copy(
                    articles = msg.articles,
                    handle = msg.handle,
                    isLoading = false,
                    articlesLoadingFailed = false
                )
            }
            // Starting a load also clears an earlier failure, so a retry removes the error state.
            LoadingArticles -> {
                copy(
                    isLoading = true,
                    articlesLoadingFailed = false
                )
            }
            ArticlesLoadingFailed -> {
                copy(
                    isLoading = false,
                    articlesLoadingFailed = true
                )
            }
            is SetCurrentPagerPosition -> {
                // A page change leaves the loading flags untouched, so it does not affect a load
                // in progress.
                copy(
                    currentPagerPosition = msg.currentPagerPosition
                )
            }
            is SetCurrentArticle -> {
                // Receiving an article or a topic ends loading but leaves articlesLoadingFailed as
                // it was.
                copy(
                    articleUi = msg.articleUi,
                    isLoading = false
                )
            }
            is SetCurrentTopic -> {
                copy(
                    currentTopic = msg.topic,
                    isLoading = false
                )
            }
        }
    }

    /**
     * Bootstrapper that runs when the store initializes and dispatches exactly one start command,
     * chosen by display mode.
     */
    private class StartArticleAction(
        private val displayMode: DisplayMode,
        private val articlesIds: List<String>?
    ) : BaseAction<ArticleStartCommand>() {

        override fun invoke() {
            if (displayMode == DisplayMode.PAGER) {
                dispatch(StartArticlePager(articlesIds))
            } else {
                dispatch(StartSingleArticle)
            }
        }
    }

    /**
     * A given article id or article object forces SINGLE even when an id list is also supplied.
     * For example, articleId "a1" with a list of three ids yields SINGLE, and the bootstrapper
     * then sends StartSingleArticle, which carries no ids.
     */
    private fun displayModeFor(
        articleId: String?,
        articleUi: ArticleUi?
    ) = if (articleId != null || articleUi != null) {
        DisplayMode.SINGLE
    } else {
        DisplayMode.PAGER
    }

    fun createStore(
        articlesIds: List<String>?,
        articleId: String?,
        utmParams: String? = null,
        referrer: String,
        articleUi: ArticleUi?,
        topicKey: String,
        topicName: String,
        initialPosition: Int,
        autoInit: Boolean = true
    ): ArticleWrapperContract {

        val displayMode = displayModeFor(articleId, articleUi)

        // executorFactory returns the one injected executor every time, so all stores built by
        // this provider share it. With autoInit false, the bootstrapper does not run until init()
        // is called on the store.
        return ArticleWrapperStoreImpl(
            storeFactory.create(
                name = "ArticleWrapperStore",
                autoInit = autoInit,
                initialState = ArticleState(
                    articleId = articleId,
                    utmParams = utmParams,
                    referrer = referrer,
                    topicKey = topicKey,
                    topicName = topicName,
                    currentPagerPosition = initialPosition,
                    articleIds = articlesIds,
                    isLoading = true,
                    articleUi = articleUi,
                    currentTopic = null,
                    displayMode = displayMode
                ),
                bootstrapper = StartArticleAction(
                    displayMode,
                    articlesIds
                ),
                executorFactory = { articleWrapperExecutor },
                reducer = reducer
            )
        )
    }

    /**
     * Forwards all Store members to the wrapped store and adds only the ArticleWrapperContract
     * type, so callers can depend on the contract alone.
     */
    class ArticleWrapperStoreImpl(
        mvi: Mvi<ArticleAction, ArticleState, ArticleEffect>
    ) : Mvi<ArticleAction, ArticleState, ArticleEffect> by mvi, ArticleWrapperContract
}
