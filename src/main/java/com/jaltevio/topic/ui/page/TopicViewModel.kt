package com.jaltevio.topic.ui.page

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import binder.BindScope
import binder.bind
import binder.effects
import binder.events
import binder.states
import com.jaltevio.domain.model.TopicEntry
import app.subscription.AppConfig
import data.TopicsDataSource
import api.TopicsApi
import kotlinx.coroutines.flow.map
import lifecycle.ViewLifecycle
import mode.LifecycleEvent
import app.subscription4.SubscriptionManager

class TopicViewModel(
    handle: SavedStateHandle,
    topicExecutor: TopicExecutor,
    private val flavorConfig: AppConfig,
    private val subscriptionAccessor: SubscriptionManager
) : ViewModel() {

    /**
     * Missing arguments fall back to an empty key, no subscription requirement and
     * TopicEntry.OTHER, so the store is always built even without navigation arguments.
     */
    private val topicKey = handle.get<String>("TOPIC_KEY") ?: ""
    private val subscriptionRequired = handle.get<Boolean>("IS_SUBSCRIPTION_REQUIRED") ?: false
    private val entry = handle.get<TopicEntry>("ENTRY") ?: TopicEntry.OTHER

    private val store: TopicContract = TopicStoreFactory(
        TopicsDataSource(TopicsApi()),
        topicExecutor
    ).create(
        topicKey = topicKey,
        subscriptionRequired = subscriptionRequired,
        subscriptionAccessor = subscriptionAccessor,
        entry = entry
    )

    /**
     * Translates view-level actions into store actions; the when is exhaustive over the sealed
     * TopicAction2, so a new subclass will not compile until it is mapped here.
     */
    private val stateMapper: (TopicAction2) -> TopicContract.TopicAction = { topicAction ->
        when (topicAction) {
            is TopicAction2.TeaserClicked -> TopicContract.TopicAction.TeaserClicked(
                teaserArticleClick = topicAction.teaserArticleClick,
                requiresPaywall = requiresPaywall(topicAction.teaserArticleClick.articleUi.subscriptionRequired)
            )
            is TopicAction2.SavedArticleClicked -> TopicContract.TopicAction.SavedArticleClicked(
                teaserArticleClick = topicAction.teaserArticleClick
            )
            is TopicAction2.TagClicked -> TopicContract.TopicAction.TagClicked(
                teaserArticleClick = topicAction.teaserArticleClick,
                requiresPaywall = requiresPaywall(topicAction.teaserArticleClick.articleUi.subscriptionRequired)
            )
            is TopicAction2.CommentsClicked -> TopicContract.TopicAction.CommentsClicked(
                teaserArticleClick = topicAction.teaserArticleClick,
                requiresPaywall = requiresPaywall(topicAction.teaserArticleClick.articleUi.subscriptionRequired)
            )
            is TopicAction2.PercentageViewed -> TopicContract.TopicAction.PercentageViewed(topicAction.percentage)
            TopicAction2.Pause -> TopicContract.TopicAction.Pause
            TopicAction2.Resume -> TopicContract.TopicAction.Resume
            is TopicAction2.RemoveAdsClicked -> TopicContract.TopicAction.RemoveAdsClicked
            is TopicAction2.Refresh -> TopicContract.TopicAction.Refresh(topicAction.force)
            is TopicAction2.RequestMantisData -> TopicContract.TopicAction.RequestMantisData(topicAction.articles)
        }
    }

    /**
     * Destroy is sent before dispose so the store can still process it; after dispose it would not
     * be handled.
     */
    override fun onCleared() {
        super.onCleared()
        store.accept(TopicContract.TopicAction.Destroy)
        store.dispose()
    }

    /**
     * Paywall applies only when the user is not subscribed, offline mode is enabled, and either
     * this topic or the clicked article requires a subscription.
     */
    private fun requiresPaywall(isArticleSubscriptionRequired: Boolean) =
        !subscriptionAccessor.isSubscribed && (subscriptionRequired || isArticleSubscriptionRequired) && flavorConfig.isOfflineEnabled

    fun onViewCreated(view: TopicFragment, lifecycle: ViewLifecycle) {
        // The binding lives from CREATE to DESTROY of the view lifecycle, so each new view
        // instance gets fresh bindings while the store survives.
        bind(lifecycle, LifecycleEvent.CREATE_DESTROY) {
            bindView(view, this)
        }
    }


    private fun bindView(fragment: TopicFragment, scope: BindScope) {
        scope.render(states(store), fragment)

        scope.handle(effects(store)) { fragment.handleSideEffect(it) }

        val viewEvents = events(fragment)
        scope.bindActions(viewEvents.map { stateMapper(it) }, store)

        // Called after the state, effect and action bindings are attached so the emitted state
        // reaches the newly bound fragment.
        store.render()
    }
}
