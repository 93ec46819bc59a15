/*
 * Builds an MVIKotlin home feed store and wraps it in a contract object that also turns app-wide
 * events and subscription status into store intents. The store's initial state and its bootstrap
 * action both take the subscription flag read from the manager. The shared executor handles
 * intents, and the reducer folds its messages into State. listenToUpdateEvents launches two
 * collectors on the executor's main context, replacing any earlier ones, and dispose cancels them
 * before disposing the store.
 */
package com.jaltevio.topic.ui.homefeed

import com.jaltevio.topic.ui.homefeed.HomeFeedContract.Effect
import com.jaltevio.topic.ui.homefeed.HomeFeedContract.Intent
import com.jaltevio.topic.ui.homefeed.HomeFeedContract.State
import app.events.AppEvent
import app.events.EventBus
import app.subscription4.SubscriptionManager
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineBootstrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter

class HomeFeedStoreFactory internal constructor(
    private val storeFactory: StoreFactory, internal val homeFeedExecutor: HomeFeedExecutor
) {

    /**
     * Each call builds a new store instance, but every instance gets the same homeFeedExecutor
     * object through executorFactory.
     */
    fun create(subscriptionRepo: SubscriptionManager, autoInit: Boolean = true): HomeFeedContract {
        return HomeFeedStoreInstance(autoInit,
            subscriptionRepo)
    }

    /**
     * Implementation of the store.
     */
    internal inner class HomeFeedStoreInstance(
        autoInit: Boolean,
        private val subscriptionRepo: SubscriptionManager,
        private val store: Store<Intent, State, Effect> = storeFactory.create(
        name = "HomeFeedStore",
        autoInit = autoInit,
        initialState = State(isSubscriptionActive = subscriptionRepo.isSubscribed()),
        bootstrapper = SubscriptionStateAction(subscriptionRepo.isSubscribed()),
        executorFactory = { homeFeedExecutor },
        reducer = HomeFeedReducer
    ),
        ) : HomeFeedContract, Store<Intent, State, Effect> by store {

        // Kept so that a repeated listenToUpdateEvents call, or dispose, can cancel the running
        // event collector.
        private var updateEventsJob: Job? = null
        private var subscriptionJob: Job? = null

        override fun listenToUpdateEvents() {
            updateEventsJob?.cancel()
            // The scope is built on the spot from mainContext and not tied to the store, so only
            // cancelling the stored jobs stops these collectors.
            updateEventsJob = CoroutineScope(homeFeedExecutor.mainContext).launch {
                // Only outcome and notification events are relevant to the home feed
                EventBus.sharedEvents.filter { it is AppEvent.OutcomeEvent || it is AppEvent.MyNotificationsEvent }
                    .collectLatest { event ->
                       when (event) {
                           is AppEvent.OutcomeEvent.OutcomeSuccessEvent -> updateEventsJob?.let {it.takeIf { job -> job.isActive }
                               ?.run { accept(Intent.LoadTopicsIntent) } }
                           is AppEvent.OutcomeEvent.OutcomeErrorEvent ->updateEventsJob?.let {it.takeIf { job -> job.isActive }
                               ?.run { accept(Intent.FetchTopicsError(event.error)) } }
                           // Unlike the outcome branches, which act only while the job held in
                           // updateEventsJob is active, this intent is accepted unconditionally.
                           AppEvent.MyNotificationsEvent -> accept(Intent.RefreshAfterMyNotifications)
                           else -> Unit
                       }
                    }
            }

            // Like updateEventsJob, the previous subscription job is cancelled here, so only one
            // collector of observeStatus runs at a time.
            subscriptionJob?.cancel()
            subscriptionJob = CoroutineScope(homeFeedExecutor.mainContext).launch {
                subscriptionRepo.observeStatus().collect(SubscriptionStateCollector())
            }
        }

        // Jobs are cancelled first so no collector keeps calling accept on a store that has
        // already been disposed.
        override fun dispose() {
            updateEventsJob?.cancel()
            subscriptionJob?.cancel()
            store.dispose()
        }


        private inner class SubscriptionStateCollector : FlowCollector<Boolean> {
            override suspend fun emit(value: Boolean) = updateSubscriptionState(value)

            private fun updateSubscriptionState(value: Boolean) {
                // Only a real change is forwarded: if the state holds true, an emitted true does
                // nothing, while an emitted false sends RefreshAfterSubscription(false).
                if (state.isSubscriptionActive != value) {
                    accept(Intent.RefreshAfterSubscription(value))
                }
            }
        }
    }

    /**
     * Loading clears any error. TeasersResult replaces all three lists and ends loading without
     * touching error. Error ends loading but keeps the items already shown.
     */
    private object HomeFeedReducer : Reducer<State, HomeFeedState> {
        override fun State.reduce(msg: HomeFeedState): State = when (msg) {
            HomeFeedState.Loading -> copy(isLoading = true, error = null)
            is HomeFeedState.TeasersResult ->
                copy(
                    homeFeedItems = msg.homeFeedItems,
                    teaserItems = msg.teaserItems,
                    cachedAdverts = msg.adTeaserItems,
                    isLoading = false,
                )

            is HomeFeedState.Error -> copy(error = msg.error, isLoading = false)
            is HomeFeedState.RefreshAfterSubscription -> copy(isSubscriptionActive = msg.isSubscriptionActive)
        }
    }

    /**
     * The flag is captured once, when the store is built, so later subscription changes reach the
     * store only through the status collector.
     */
    private class SubscriptionStateAction(private val subscriptionActive: Boolean) :
        CoroutineBootstrapper<HomeFeedIntent>() {


        /**
         * Sends the initial load action to the executor, carrying the captured subscription flag.
         */
        override fun invoke() {
            dispatch(HomeFeedIntent.LoadTopicsBootstrapIntent(subscriptionActive))
        }
    }
}
