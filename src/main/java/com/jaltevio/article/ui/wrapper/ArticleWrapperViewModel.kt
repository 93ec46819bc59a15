package com.jaltevio.article.ui.wrapper

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import api.TopicsApi
import binder.bind
import binder.effectsOf
import binder.fragmentOf
import binder.userActions
import binding.LifecycleMode.CREATE_DESTROY
import com.jaltevio.article.ui.wrapper.ArticleUserAction.ArticleSwiped
import com.jaltevio.article.ui.wrapper.ArticleUserAction.RetryRequest
import com.jaltevio.article.ui.wrapper.ArticleUserAction.collect
import com.jaltevio.article.ui.wrapper.ArticleUserAction.move
import com.jaltevio.article.ui.wrapper.ArticleWrapperStore.ArticleAction
import data.TopicsDataSource
import kotlinx.coroutines.flow.map
import lifecycle.Lifecycle

@Suppress("LongParameterList")
internal class ArticleWrapperViewModel(
    articleWrapperExecutor: ArticleWrapperExecutor,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {
    /**
     * Arguments are read once when the ViewModel is created and reused for its whole lifetime.
     */
    private val args: ArticleWrapperArgs = ArticleWrapperArgs.fromSavedStateHandle(savedStateHandle)
    /**
     * The store is created once per ViewModel, so it survives fragment recreation while the
     * ViewModel lives.
     */
    private val articleState =
        ArticleWrapperStoreProvider(
            TopicsDataSource(TopicsApi()),
            articleWrapperExecutor,
        ).createStore(
            articleIds = args.articleIds?.toList(),
            articleId = args.articleId,
            articleShortId = args.articleShortId,
            referrer = args.referrer ?: "",
            activityArticleUi = args.articleUi,
            activityTopicKey = savedStateHandle["topicKey"] ?: "",
            activityTopicName = savedStateHandle["topicName"] ?: "",
            startingPagerPosition = savedStateHandle["article_pager_position"] ?: args.pagerPosition,
        )

    /**
     * The count lives in the ViewModel, so it survives view recreation but resets when the
     * ViewModel is rebuilt.
     */
    var refreshCount: Int = 0
        private set

    override fun onCleared() {
        super.onCleared()
        // The store is disposed only here, when the ViewModel itself is cleared, not when the view
        // is destroyed.
        articleState.dispose()
    }

    fun incrementRefreshCount() {
        refreshCount++
    }

    fun onViewCreated(
        view: ArticleWrapperFragment,
        lifecycle: Lifecycle,
    ) {
        // The bindings are tied to the view's create/destroy lifecycle. A recreated view binds to
        // the same store again.
        lifecycle.bind(CREATE_DESTROY) {
            bindFragment(fragmentOf(articleState), view)
            bindEffects(effectsOf(articleState)) { sideEffect -> view.handleSideEffect(sideEffect) }
            // User actions reach the store only after being mapped to store actions.
            bindStore(view.userActions().map { mapEvent(it) }, articleState)
        }
    }

    // Translates the view's user actions into store actions
    private val mapEvent: ArticleUserAction.() -> ArticleAction = {
        when (this) {
            RetryRequest -> ArticleAction.RetryRequest
            is move -> ArticleAction.SetCurrentPagerPosition(currentPagerPosition)
            is collect -> ArticleAction.ArticleSelected(articleUi, darkTheme)
            ArticleSwiped -> ArticleAction.ArticleSwiped
        }
    }

    companion object
}
