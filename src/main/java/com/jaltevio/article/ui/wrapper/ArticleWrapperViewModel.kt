/*
 * Hosts the article wrapper store in a ViewModel. Arguments read from the SavedStateHandle seed
 * the store at construction. onViewCreated connects store states and labels to the fragment and
 * feeds the fragment's events back in as actions, and onCleared disposes the store.
 */
package com.jaltevio.article.ui.wrapper

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode.CREATE_DESTROY
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.events
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.extensions.coroutines.states
import com.arkivanov.mvikotlin.logging.store.LoggingStoreFactory
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.jaltevio.article.ui.wrapper.ArticleUserAction.ArticleSelected
import com.jaltevio.article.ui.wrapper.ArticleUserAction.ArticleSwiped
import com.jaltevio.article.ui.wrapper.ArticleUserAction.RetryRequest
import com.jaltevio.article.ui.wrapper.ArticleUserAction.SetCurrentPagerPosition
import com.jaltevio.article.ui.wrapper.ArticleWrapperContract.ArticleAction
import kotlinx.coroutines.flow.map

@Suppress("LongParameterList")
internal class ArticleWrapperViewModel(
    articleWrapperExecutor: ArticleWrapperExecutor,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {
    private val args: ArticleWrapperArgs = ArticleWrapperArgs.fromSavedStateHandle(savedStateHandle)
    /**
     * The store is created once per ViewModel, so it outlives view recreation. A saved
     * "article_pager_position" takes precedence over the argument's pagerPosition, and a missing
     * referrer, topicKey or topicName becomes an empty string.
     */
    private val articleState =
        ArticleWrapperStoreProvider(
            LoggingStoreFactory(DefaultStoreFactory()),
            articleWrapperExecutor,
        ).createStore(
            articlesIds = args.articleIds?.toList(),
            articleId = args.articleId,
            utmParams = args.utmParams,
            referrer = args.referrer ?: "",
            articleUi = args.articleUi,
            topicKey = savedStateHandle["topicKey"] ?: "",
            topicName = savedStateHandle["topicName"] ?: "",
            initialPosition = savedStateHandle["article_pager_position"] ?: args.pagerPosition,
        )

    /**
     * The count lives in the ViewModel, so it survives view recreation; only incrementRefreshCount
     * changes it.
     */
    var refreshCount: Int = 0
        private set

    override fun onCleared() {
        super.onCleared()
        articleState.dispose()
    }

    fun incrementRefreshCount() {
        refreshCount++
    }

    fun onViewCreated(
        view: ArticleWrapperFragment,
        lifecycle: Lifecycle,
    ) {
        // CREATE_DESTROY keeps these bindings active from create to destroy of the given
        // lifecycle, so each new view gets fresh connections to the same store.
        bind(lifecycle, CREATE_DESTROY) {
            articleState.states bindTo view
            articleState.labels bindTo { sideEffect -> view.handleSideEffect(sideEffect) }
            view.events.map { mapEvent(it) } bindTo articleState
        }
    }

    // Translates the view's user actions into store actions
    private val mapEvent: ArticleUserAction.() -> ArticleAction = {
        when (this) {
            // The when is the lambda's result, so every ArticleUserAction subtype needs a branch
            // here.
            RetryRequest -> ArticleAction.RetryRequest
            is SetCurrentPagerPosition -> ArticleAction.SetCurrentPagerPosition(currentPagerPosition)
            is ArticleSelected -> ArticleAction.ArticleSelected(articleUi, isDarkTheme)
            ArticleSwiped -> ArticleAction.ArticleSwiped
        }
    }

    companion object
}
