/*
 * Backs the subscription success screen by connecting a SubscriptionSuccessAltFragment to a
 * SubscriptionStore. onCreate refreshes entitlements, and onViewCreated binds the store's states
 * to the fragment. Fragment events pass through MappedViewStateFlow and eventMapper before
 * reaching the store as Intent2 intents. The sharing properties read the UserSession on every
 * access.
 */
package com.jaltevio.subscription.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import store.TopicsApi
import com.arkivanov.mvikotlin.core.binder.Binder as BindingHandle
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode as LifecycleEvent
import app.features.Capability
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.extensions.coroutines.BindingsBuilder as BindingScope
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.events
import com.arkivanov.mvikotlin.extensions.coroutines.states
import subscription2.PurchaseService
import app.content.UserSession
import app.subscription3.SubscriptionStore
import app.subscription3.SubscriptionStoreFactory
import app.subscription3.SubscriptionSuccessExecutor
import com.arkivanov.mvikotlin.logging.store.LoggingStoreFactory as TopicsDataSource

class SubscriptionSuccessViewModel(
    private val purchaseRepository: PurchaseService,
    private val configRepository: UserSession,
    executor: SubscriptionSuccessExecutor
) : ViewModel(){

    /**
     * These are getters, not stored values, so each read queries the session again.
     */
    val sharingOptions: List<Capability>
        get() = configRepository.entitlements

    val canShareApp : Boolean
        get() = configRepository.hasEntitlement(Capability.SHARE_SUBSCRIPTION_APP)

    val canShareWeb : Boolean
        get() = configRepository.hasEntitlement(Capability.SHARE_SUBSCRIPTION_WEB)

    /**
     * Created once per view model with TopicsDataSource(TopicsApi()) and the injected executor, so
     * every rebinding in onViewCreated reuses the same store and its state.
     */
    private val store = SubscriptionStoreFactory(TopicsDataSource(TopicsApi()), executor).createStore()

    /**
     * The when covers the sealed event class with no else, so adding a new
     * SubscriptionSuccessEvent subclass requires a branch here.
     */
    private val eventMapper: (SubscriptionSuccessEvent) -> SubscriptionStore.Intent2 = {
        when(it) {
            is SubscriptionSuccessEvent.SetMarketingPreferences -> SubscriptionStore.Intent2.SetMarketingPreferences(it.preferenceSelection)
        }
    }

    /**
     * Holds the binder from the latest onViewCreated call; each call overwrites it.
     */
    private var subscriptionHandle: BindingHandle? = null

    /**
     * Maps the view's events to store intents while collecting.
     */
    class MappedViewStateFlow(private val flow: Flow<SubscriptionSuccessEvent>, private val viewModel: SubscriptionSuccessViewModel): Flow<SubscriptionStore.Intent2> {

        /**
         * The mapping is lazy: nothing runs until the store collects, and then each upstream event
         * is converted as it is emitted.
         */
        override suspend fun collect(collector: FlowCollector<SubscriptionStore.Intent2>) {
            val mappedViewStateCollector = ViewStateCollector(collector, viewModel)
            flow.collect(mappedViewStateCollector)
        }

        private class ViewStateCollector
        constructor(private val collector: FlowCollector<SubscriptionStore.Intent2>, private val viewModel: SubscriptionSuccessViewModel): FlowCollector<SubscriptionSuccessEvent> {
            override suspend fun emit(value: SubscriptionSuccessEvent) {
                collector.emit(viewModel.eventMapper(value))
            }
        }

    }

    /**
     * Refreshes the purchases.
     */
    fun onCreate(){
        // The launch runs in viewModelScope, so the refresh is cancelled if the view model is
        // cleared first.
        viewModelScope.launch {
            purchaseRepository.refreshEntitlements2()
        }
    }

    internal fun onViewCreated(view: SubscriptionSuccessAltFragment, lifecycle: Lifecycle) {
        // CREATE_DESTROY starts the bindings when the given lifecycle is created and stops them
        // when it is destroyed, so the lifecycle passed in must belong to the view.
        subscriptionHandle = bind(lifecycle, LifecycleEvent.CREATE_DESTROY) {
            bindView(view, this)
        }
    }

    private fun bindView(fragment: SubscriptionSuccessAltFragment,  binding: BindingScope) {

        fragment.apply {
            binding.run {
                // Inside fragment.apply, `events` resolves against the fragment. States therefore
                // flow store to fragment, and the fragment's events flow through
                // MappedViewStateFlow into the store.
                store.states bindTo fragment
                MappedViewStateFlow(events, viewModel = this@SubscriptionSuccessViewModel) bindTo store
            }
        }

    }


}
