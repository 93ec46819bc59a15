/*
 * Builds MVIKotlin stores for a topic page and wraps each in a TopicStore that implements
 * TopicContract by delegating to the created store. The initial state is seeded with the topic key
 * and subscription flags. The bootstrapper dispatches one Refresh action to the executor, and
 * TopicReducer turns the executor's messages into new state. listenToTopicUpdateEvents bridges
 * EventBus events into store actions. dispose cancels that bridge and releases the store.
 */
package com.jaltevio.topic.ui.page

import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineBootstrapper
import com.jaltevio.domain.model.TopicEntry
import app.events.AppEvent
import app.events.EventBus
import app.events.matchesTopic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import app.subscription4.SubscriptionManager

/**
 * Every store from one factory gets the same topicExecutor instance.
 */
class TopicStoreFactory(
    private val storeFactory: StoreFactory,
    private val topicExecutor: TopicExecutor,
) {

    /**
     * With autoInit left true, the bootstrapper runs at once. With false, the caller must call
     * init() before the Refresh is dispatched.
     */
    fun create(
        topicKey: String,
        isSubscriptionRequired: Boolean,
        subscriptionAccessor: SubscriptionManager,
        entry: TopicEntry,
        autoInit: Boolean = true,
    ): TopicContract =
        TopicStore(
            autoInit = autoInit,
            topicKey = topicKey,
            isSubscriptionRequired = isSubscriptionRequired,
            subscriptionAccessor = subscriptionAccessor,
            entry = entry,
        )

    /**
     * isSubscribed() is read at construction for both the initial state and the bootstrapper's
     * Refresh. After that, subscription changes only arrive as RefreshAfterSubscription actions
     * from the event listener.
     */
    private inner class TopicStore(
        autoInit: Boolean,
        private val topicKey: String,
        isSubscriptionRequired: Boolean,
        subscriptionAccessor: SubscriptionManager,
        entry: TopicEntry,
        private val store: Store<TopicContract.TopicAction, TopicContract.TopicState, TopicContract.TopicEffect> =
            storeFactory.create(
                name = "TopicStore",
                autoInit = autoInit,
                initialState = TopicContract.TopicState(
                    topicKey = topicKey,
                    isSubscriptionRequired = isSubscriptionRequired,
                    isSubscriptionActive = subscriptionAccessor.isSubscribed(),
                ),
                bootstrapper = RefreshDispatcher(
                    topicKey = topicKey,
                    subscriptionActive = subscriptionAccessor.isSubscribed(),
                    entry = entry,
                ),
                executorFactory = { topicExecutor },
                reducer = TopicReducer,
            ),
    ) : TopicContract, Store<TopicContract.TopicAction, TopicContract.TopicState, TopicContract.TopicEffect> by store {

        // Stays null until listenToTopicUpdateEvents runs, then holds the only running listener.
        private var job: Job? = null
        override fun listenToTopicUpdateEvents() {
            // Each call cancels the previous listener before replacing the job reference.
            job?.cancel()
            // The new scope is not tied to the store's lifecycle, so only cancelling this job,
            // here or in dispose, stops the collection.
            job = CoroutineScope(topicExecutor.mainContext).launch {
                // Only subscription and topic-load events get through. collectLatest cancels the
                // handling of an older event once a newer one arrives.
                EventBus.sharedEvents
                    .filter { it is AppEvent.TopicLoadEvent || it is AppEvent.SubscriptionActiveEvent }
                    .collectLatest { appEvent ->
                        val event = appEvent
                        when (event) {
                            is AppEvent.SubscriptionActiveEvent -> accept(
                                TopicContract.TopicAction.RefreshAfterSubscription(event.active)
                            )

                            is AppEvent.TopicLoadEvent -> {
                                // Loading updates are forwarded only for this topic and while the listener runs
                                when (event.matchesTopic(topicKey)) {
                                    true -> when (job?.isActive == true) {
                                        true -> accept(TopicContract.TopicAction.TopicUpdated(event.isLoading))
                                        else -> Unit
                                    }

                                    else -> Unit
                                }
                            }

                            else -> Unit
                        }
                    }
            }
        }

        // Stops the event listener, then disposes the delegated store (its bootstrapper and executor)
        override fun dispose() {
            // Null when the listener was never started, so dispose before
            // listenToTopicUpdateEvents cancels no listener.
            job?.cancel()
            // Cancelling the listener first keeps it from calling accept on a store that is
            // already disposed.
            store.dispose()
        }
    }

    /**
     * Because the when is exhaustive over the sealed TopicMessage, a new message type will not
     * compile until it has a branch here. Only TeaserItemsResult clears isLoading. For example, a
     * state with isLoading true stays true after TeasersListWithAds and becomes false on
     * TeaserItemsResult.
     */
    private object TopicReducer : Reducer<TopicContract.TopicState, TopicMessage> {
        override fun TopicContract.TopicState.reduce(msg: TopicMessage): TopicContract.TopicState =
            when (msg) {
                is TopicMessage.TeaserItemsResult -> {
                    copy(
                        teaserItems = msg.teaserItems,
                        currentTopic = msg.currentTopic,
                        isLoading = false,
                    )
                }

                is TopicMessage.TeasersListWithAds -> {
                    copy(
                        teaserItems = msg.teaserItems,
                        cachedAdverts = msg.adTeaserItems,
                    )
                }

                is TopicMessage.RefreshAfterSubscription -> copy(isSubscriptionActive = msg.isSubscriptionActive)
            }
    }

    /**
     * Its values are captured when the store is built. invoke runs when the store initializes and
     * dispatches a single Refresh for the executor to handle.
     */
    private class RefreshDispatcher(
        private val topicKey: String,
        private val subscriptionActive: Boolean,
        private val entry: TopicEntry,
    ) : CoroutineBootstrapper<TopicAction>() {
        override fun invoke() {
            dispatch(TopicAction.Refresh(topicKey, subscriptionActive, entry))
        }
    }
}
