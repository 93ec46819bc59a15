/*
 * Builds the MVIKotlin store behind a subscription purchase screen, exposed as a
 * SubscriptionFeature. At startup the bootstrapper sends one action, and the executor then fetches
 * products and starts collecting login events. Intents refresh products, run a purchase with
 * analytics events around it, publish a login-dialog effect or clear a finished purchase result.
 * Each result goes to the executor as a Message, and the reducer turns it into a new
 * SubscriptionUiState by copying the current one. The job field holds the live login-event
 * collection, so a later collection replaces the earlier one.
 */
package com.jaltevio.subscription.ui.view

import app.analytics3.PaywallTracker
import auth3.AuthManager
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutorScope
import com.arkivanov.mvikotlin.extensions.coroutines.coroutineBootstrapper
import com.arkivanov.mvikotlin.extensions.coroutines.coroutineExecutorFactory
import app.billing2.SubsProduct
import app.billing2.BillingException as SubsPurchaseException
import com.jaltevio.subscription.ui.toAnalyticsTrigger
import com.jaltevio.subscription.ui.toBillingPeriod
import app.content.UserSession
import app.features.Capability
import app.subscription.AppConfig
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.logging.FeatureToggle
import subscription2.PurchaseService
import result.Failure
import result.Success
import app.subscription3.SubscriptionFeature

/**
 * The executor runs on mainDispatcher. Only the upstream of the login-event flow is moved to
 * ioDispatcher.
 */
internal class SubscriptionStoreFactory(
    private val storeFactory: StoreFactory,
    private val loginRepository: AuthManager,
    private val subscriptionRepository: PurchaseService,
    private val analyticsTracker: PaywallTracker,
    private val flavorConfigurable: AppConfig,
    private val configRepository: UserSession,
    private val mainDispatcher: CoroutineDispatcher,
    private val ioDispatcher: CoroutineDispatcher,
    private val networkChecker: FeatureToggle,
) {
    /**
     * There is one Action, and the bootstrapper dispatches it once when the store initializes.
     */
    private sealed class Action {
        data object ListenSubscriptionEvents : Action()
    }

    /**
     * Messages carry executor results to the reducer. On failure, OfferingsLoaded keeps its
     * default empty product list and holds the exception. On success, the exception defaults to
     * null.
     */
    private sealed class Message {
        data class OfferingsLoaded(
            val isSuccessful: Boolean,
            val offerings: List<SubsProduct> = emptyList(),
            val exception: SubsPurchaseException? = null,
        ) : Message()

        data class PurchaseCompleted(
            val isSuccessful: Boolean,
            val exception: SubsPurchaseException? = null,
        ) : Message()

        data object SsoEvent : Message()
        data object ResetPurchaseState : Message()
        data object Loading : Message()
        data object PurchaseOngoing : Message()
        data object NetworkNotAvailable : Message()
    }

    /**
     * This is a field of the factory, not of each store, so every store made by the same factory
     * reads and replaces the same job.
     */
    private var job: Job? = null

    private val actions = coroutineBootstrapper {
        dispatch(Action.ListenSubscriptionEvents)
    }

    /**
     * Each emitted login event becomes an SsoEvent with no payload. The reducer then reads
     * loginRepository.isLoggedIn again, so the event's content is never used.
     */
    private fun listenSsoEvents(executor: CoroutineExecutorScope<SubscriptionUiState, Message, Action, SubscriptionEffect>) {
        // Only one collection of login events is kept alive at a time
        job?.cancel()
        // launchIn(this) makes the collection a child of this launched job, so cancelling job also
        // stops the collection.
        job = executor.launch {
            loginRepository.observeEvents()
                .flowOn(ioDispatcher)
                .onEach {
                    executor.dispatch(Message.SsoEvent)
                }.launchIn(this)
        }
    }

    private fun loadOfferings(store: CoroutineExecutorScope<SubscriptionUiState, Message, Action, SubscriptionEffect>) {
        // When the network toggle is off, no fetch happens. The reducer sets isConnected to false
        // and leaves the products already in state.
        if (!networkChecker.isEnabled) {
            store.dispatch(Message.NetworkNotAvailable)
            return
        }

        // Loading is dispatched synchronously before the coroutine starts. This clears products,
        // any fetch error and the purchase state, and sets isConnected to true, before the result
        // arrives.
        store.dispatch(Message.Loading)

        store.launch {
            when (val productsResult = subscriptionRepository.fetchProducts()) {
                is Success -> store.dispatch(
                    Message.OfferingsLoaded(
                        isSuccessful = true,
                        offerings = productsResult.value
                    )
                )
                is Failure -> store.dispatch(
                    Message.OfferingsLoaded(
                        isSuccessful = false,
                        exception = productsResult.error as SubsPurchaseException
                    )
                )
            }
        }
    }

    private val executor =
        coroutineExecutorFactory<SubscriptionEvent, Action, SubscriptionUiState, Message, SubscriptionEffect>(
            mainDispatcher
        ) {
            // At startup, the product fetch and the login-event collection both begin from this
            // single action.
            onAction<Action.ListenSubscriptionEvents> {
                loadOfferings(this)
                listenSsoEvents(this)
            }
            // A refresh goes through the same network check and Loading reset as the startup load.
            onIntent<SubscriptionEvent.RefreshPackages> {
                loadOfferings(this)
            }
            onIntent<SubscriptionEvent.Purchase> { metadata ->
                val trigger = metadata.feature.toAnalyticsTrigger()
                val term = metadata.product.toBillingPeriod()

                // The start event is tracked synchronously, before the coroutine is launched. It
                // fires even if the purchase call later fails.
                analyticsTracker.trackPurchaseStart(
                    trigger = trigger,
                    term = term
                )
                launch {
                    // Ongoing is set before the suspending purchase call, so the state shows
                    // progress while the purchase runs.
                    dispatch(Message.PurchaseOngoing)
                    when (
                        val purchase = subscriptionRepository.purchase(
                            activity = metadata.activity,
                            product = metadata.product,
                            trigger = metadata.feature
                        )
                    ) {
                        is Success -> {
                            analyticsTracker.trackPurchaseSuccess(
                                trigger = trigger,
                                term = term
                            )
                            dispatch(Message.PurchaseCompleted(isSuccessful = true))
                        }
                        is Failure -> {
                            val exception = purchase.error as SubsPurchaseException
                            analyticsTracker.trackPurchaseError(
                                trigger = trigger,
                                term = term,
                                errorCode = exception.code
                            )
                            dispatch(
                                Message.PurchaseCompleted(
                                    isSuccessful = false,
                                    exception = exception
                                )
                            )
                        }
                    }
                }
            }
            // This changes no state. A login that follows reaches the state only through the
            // SsoEvent path.
            onIntent<SubscriptionEvent.SignIn> { publish(SubscriptionEffect.ShowLoginDialog) }
            onIntent<SubscriptionEvent.ResetPurchaseState> {
                val currentPurchaseState = state().purchaseState
                // Only a finished purchase is reset. From None or Ongoing the intent does nothing,
                // so a running purchase keeps its Ongoing state.
                if (currentPurchaseState is SubscriptionUiState.PurchaseState.Completed ||
                    currentPurchaseState is SubscriptionUiState.PurchaseState.Unsuccessful
                ) {
                    dispatch(Message.ResetPurchaseState)
                }
            }
        }

    /**
     * Every branch returns a copy of the current state. Only SsoEvent reads outside data:
     * loginRepository.isLoggedIn at reduce time.
     */
    private val reducer = Reducer<SubscriptionUiState, Message> { msg ->
        when (msg) {
            is Message.Loading -> copy(
                isLoading = true,
                purchaseState = SubscriptionUiState.PurchaseState.None,
                products = emptyList(),
                productsFetchError = null,
                isConnected = true
            )
            is Message.OfferingsLoaded -> {
                // A success stores the products and sets the error to null, which clears any
                // earlier error. A failure stores an empty list plus the exception.
                copy(isLoading = false, products = msg.offerings, productsFetchError = msg.exception)
            }
            is Message.PurchaseOngoing -> {
                copy(purchaseState = SubscriptionUiState.PurchaseState.Ongoing)
            }
            is Message.PurchaseCompleted -> {
                // PurchaseCompleted also clears isLoading. A failure keeps its exception inside
                // Unsuccessful, and the Purchase intent always supplies one.
                copy(
                    isLoading = false,
                    purchaseState =
                        if (msg.isSuccessful) {
                            SubscriptionUiState.PurchaseState.Completed
                        } else {
                            SubscriptionUiState.PurchaseState.Unsuccessful(msg.exception)
                        },
                )
            }
            is Message.SsoEvent -> {
                copy(isLoading = false, isLoggedIn = loginRepository.isLoggedIn)
            }
            is Message.ResetPurchaseState -> {
                copy(purchaseState = SubscriptionUiState.PurchaseState.None)
            }
            is Message.NetworkNotAvailable -> {
                // Products and purchase state are kept. Only the loading flag and the connectivity
                // flag change.
                copy(isLoading = false, isConnected = false)
            }
        }
    }

    /**
     * Each instance calls storeFactory.create. Its initial login, connectivity, flavor and
     * entitlement values are read when the instance is built, not when the factory is constructed.
     */
    private inner class DelegatingStore : SubscriptionFeature,
        Store<SubscriptionEvent, SubscriptionUiState, SubscriptionEffect> by
        storeFactory.create(
            name = "SubscriptionStore",
            bootstrapper = actions,
            executorFactory = executor,
            reducer = reducer,
            initialState = SubscriptionUiState(
                isLoggedIn = loginRepository.isLoggedIn,
                isConnected = networkChecker.isEnabled,
                isAlt = flavorConfigurable.isAdsEnabled,
                hasWebSubscriptionEntitlement = configRepository.hasEntitlement(Capability.SHARE_SUBSCRIPTION_WEB),
            )
        )

    /**
     * Each call returns a new store, but all of them share this factory's bootstrapper, executor,
     * reducer and job.
     */
    fun createFeature(): SubscriptionFeature = DelegatingStore()
}
