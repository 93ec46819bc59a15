/*
 * Runs a topic page's MVIKotlin store inside an Android ViewModel. Navigation arguments come from
 * SavedStateHandle and configure a logging store built by TopicStoreFactory. onViewCreated ties
 * the store to a TopicFragment for the CREATE_DESTROY span of the given lifecycle: store states
 * and labels flow to the fragment, and fragment events, translated by stateMapper, flow back into
 * the store. onCleared ends the store by sending Destroy and then disposing it.
 */
package com.jaltevio.topic.ui.page

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.extensions.coroutines.BindingsBuilder
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.events
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.extensions.coroutines.states
import com.arkivanov.mvikotlin.logging.store.LoggingStoreFactory
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.jaltevio.domain.model.TopicEntry
import app.subscription.AppConfig
import kotlinx.coroutines.flow.map
import app.subscription4.SubscriptionManager

internal class TopicViewModel(
    handle: SavedStateHandle,
    topicExecutor: TopicExecutor,
    private val flavorConfig: AppConfig,
    private val subscriptionAccessor: SubscriptionManager
) : ViewModel() {

    /**
     * Each missing argument falls back to a default instead of failing, so the store can always be
     * created.
     */
    private val topicKey = handle.get<String>("TOPIC_KEY") ?: ""
    private val subscriptionRequired = handle.get<Boolean>("IS_SUBSCRIPTION_REQUIRED") ?: false
    private val entry = handle.get<TopicEntry>("ENTRY") ?: TopicEntry.OTHER

    /**
     * Built once per ViewModel, so the same store outlives view recreation while bindings are
     * redone in onViewCreated.
     */
    private val store: TopicContract = TopicStoreFactory(
        LoggingStoreFactory(DefaultStoreFactory()),
        topicExecutor
    ).create(
        topicKey = topicKey,
        isSubscriptionRequired = subscriptionRequired,
        subscriptionAccessor = subscriptionAccessor,
        entry = entry
    )

    /**
     * The paywall flag is computed when each click is mapped, so it follows the subscription state
     * at that moment rather than at store creation.
     */
    private val stateMapper: (TopicAction2) -> TopicContract.TopicAction = { topicAction ->
        when (topicAction) {
            is TopicAction2.TeaserClicked -> TopicContract.TopicAction.TeaserClicked(
                teaserArticleClick = topicAction.teaserArticleClick,
                isSubscriptionRequired = requiresPaywall(topicAction.teaserArticleClick.articleUi.subscriptionRequired)
            )
            is TopicAction2.SavedArticleClicked -> TopicContract.TopicAction.SavedArticleClicked(
                teaserArticleClick = topicAction.teaserArticleClick
            )
            is TopicAction2.TagClicked -> TopicContract.TopicAction.TagClicked(
                teaserArticleClick = topicAction.teaserArticleClick,
                isSubscriptionRequired = requiresPaywall(topicAction.teaserArticleClick.articleUi.subscriptionRequired)
            )
            is TopicAction2.CommentsClicked -> TopicContract.TopicAction.CommentsClicked(
                teaserArticleClick = topicAction.teaserArticleClick,
                isSubscriptionRequired = requiresPaywall(topicAction.teaserArticleClick.articleUi.subscriptionRequired)
            )
            is TopicAction2.PercentageViewed -> TopicContract.TopicAction.PercentageViewed(topicAction.percentage)
            TopicAction2.Pause -> TopicContract.TopicAction.Pause
            TopicAction2.Resume -> TopicContract.TopicAction.Resume
            is TopicAction2.RemoveAdsClicked -> TopicContract.TopicAction.RemoveAdsClicked
            is TopicAction2.Refresh -> TopicContract.TopicAction.Refresh(topicAction.force)
            is TopicAction2.RequestMantisData -> TopicContract.TopicAction.RequestMantisData(topicAction.articles)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Destroy goes in while the store is still live; dispose comes after.
        store.accept(TopicContract.TopicAction.Destroy)
        store.dispose()
    }

    /**
     * For example, unsubscribed, page flag false, article flag true, offline enabled gives true;
     * being subscribed or isOfflineEnabled being false gives false.
     */
    private fun requiresPaywall(isArticleSubscriptionRequired: Boolean) =
        !subscriptionAccessor.isSubscribed() && (subscriptionRequired || isArticleSubscriptionRequired) && flavorConfig.isOfflineEnabled

    fun onViewCreated(view: TopicFragment, lifecycle: Lifecycle) {
        // Bindings start when the lifecycle is created and stop when it is destroyed.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            bindView(view)
        }
    }


    private fun BindingsBuilder.bindView(fragment: TopicFragment) {
        store.states bindTo fragment

        store.labels bindTo { fragment.handleSideEffect(it) }

        fragment.events.map { stateMapper(it) } bindTo store

        // Called on every binding setup, so each onViewCreated calls it again on the same store.
        store.listenToTopicUpdateEvents()
    }
}
