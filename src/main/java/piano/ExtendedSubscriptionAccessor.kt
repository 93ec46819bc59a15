/*
 * Connects the app's purchase interface to the RevenueCat Purchases SDK, combining it with an
 * external premium-access service and a shared-preferences cache. Premium status is a flow:
 * external access forces true; otherwise a callback flow reports RevenueCat's active entitlements,
 * starting from the cached flag and updated by a fresh fetch and the SDK's update listener. A
 * purchase looks up the offering package by identifier, runs the SDK purchase on the IO
 * dispatcher, and publishes ongoing, success or failure through a MutableStateFlow. Once
 * initialize runs with offline subscriptions enabled, SSO events log the RevenueCat user in or
 * out, sync purchases and refresh the cached flag and management URL.
 */
package piano

import android.app.Activity
import android.net.Uri
import app.billing.toStoreProductModel
import app.billing2.BillingException
import app.billing2.SubsProduct
import app.events.AppEvent
import app.events.EventBus
import app.subscription.AppConfig
import app.subscription4.RestoreResult
import app.subscription4.SubscriptionDetails as SubscriptionInfo
import app.subscription4.SubscriptionPackage
import auth3.AuthManager
import com.jaltevio.domain.model.auth.MarketingPreferenceSelection
import com.jaltevio.domain.model.auth.SsoEvent
import com.jaltevio.domain.util.SubscriptionTrigger
import com.revenuecat.purchases.CacheFetchPolicy
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.PackageType
import com.revenuecat.purchases.PurchaseParams
import com.revenuecat.purchases.PurchaseResult
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.PurchasesErrorCode
import com.revenuecat.purchases.PurchasesException
import com.revenuecat.purchases.PurchasesTransactionException
import com.revenuecat.purchases.awaitCustomerInfo
import com.revenuecat.purchases.awaitLogIn
import com.revenuecat.purchases.awaitLogOut
import com.revenuecat.purchases.awaitOfferings
import com.revenuecat.purchases.awaitPurchase
import com.revenuecat.purchases.awaitRestore
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback
import com.revenuecat.purchases.interfaces.UpdatedCustomerInfoListener
import result.Result
import result.apiRunCatching
import result.flatMap
import result.map
import result.onSuccess
import timber.log.Timber
import result.getOrNull
import subscription.SubscriptionPreferences
import subscription2.PremiumAccessService
import subscription2.PurchaseService
import subscription2.PurchaseState
import java.util.Date
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * appScope hosts fire-and-forget work (local refreshes, events, the SSO collector) that outlives
 * the calling coroutine, and ioDispatcher runs SDK calls and the customer-info flow.
 */
class ExtendedSubscriptionAccessor(
    private val flavorConfig: AppConfig,
    private val subscriptionSharedPref: SubscriptionPreferences,
    private val loginRepository: AuthManager,
    private val externalAccessRepository: PremiumAccessService,
    private val appScope: CoroutineScope,
    private val ioDispatcher: CoroutineDispatcher,
) : PurchaseService {

    // Emits whether RevenueCat reports an active entitlement; only false when offline subscriptions are disabled.
    private val rcSubscriptionFlow: Flow<Boolean> = callbackFlow {
        // With offline subscriptions off, a single false is sent and the channel closed, so
        // neither the RevenueCat fetch nor the listener is set up.
        if (!flavorConfig.isOfflineEnabled) {
            send(false)
            close()
            return@callbackFlow
        }

        // FETCH_CURRENT asks for fresh customer info; on error it is only logged, and the flow
        // keeps whatever it already sent.
        Purchases.sharedInstance.getCustomerInfo(
            CacheFetchPolicy.FETCH_CURRENT,
            object : ReceiveCustomerInfoCallback {
                override fun onReceived(customerInfo: CustomerInfo) {
                    val hasSubscription = customerInfo.entitlements.active.isNotEmpty()
                    Timber.tag("Piano").d("\u2753 RevenueCat access $hasSubscription")
                    trySend(hasSubscription)
                }

                override fun onError(error: PurchasesError) {
                    Timber.d("Purchases Get customer info error: ${error.message}")
                }
            },
        )
        // Assigning replaces any listener already on the shared instance; each update also
        // refreshes the stored flag and management URL in the background.
        Purchases.sharedInstance.updatedCustomerInfoListener = UpdatedCustomerInfoListener { customerInfo ->
            appScope.launch { updateLocalSubscription() }
            trySend(customerInfo.entitlements.active.isNotEmpty())
        }

        // Sent after the fetch and listener are registered, so subscribers get the cached value at
        // once; a later equal value is dropped by distinctUntilChanged.
        send(subscriptionSharedPref.isActiveSubscription)

        // Clearing the listener on cancellation stops updates from reaching a closed channel.
        awaitClose {
            Purchases.sharedInstance.updatedCustomerInfoListener = null
        }
    }.conflate()
        .flowOn(ioDispatcher)
        .distinctUntilChanged()

    // External access grants premium on its own; otherwise RevenueCat decides.
    private val accessFlow: Flow<Boolean> = externalAccessRepository.observePremiumStatus()
        .flatMapLatest { hasExternalAccess ->
            if (hasExternalAccess) {
                flowOf(true)
            } else {
                // flatMapLatest cancels this flow while external access is true, running
                // awaitClose; switching back to false subscribes again with a new fetch and
                // listener.
                rcSubscriptionFlow
            }
        }.distinctUntilChanged()

    /**
     * Every update below replaces the whole state, so fields not passed fall back to PurchaseState
     * defaults.
     */
    private val stateFlow = MutableStateFlow(PurchaseState())
    override fun observeState(): Flow<PurchaseState> {
        return stateFlow.asStateFlow()
    }

    /**
     * Guards only the writes in updateLocalSubscription.
     */
    private val stateMutex = Mutex()

    /**
     * Returns the formatted price of the first MONTHLY package in the current offering, or null
     * when the fetch fails or no offering or monthly package exists.
     */
    override suspend fun fetchPurchaseToken(): String? {
        return apiRunCatching { Purchases.sharedInstance.awaitOfferings() }
            .map { offerings ->
                offerings.current
                    ?.availablePackages
                    ?.firstOrNull { pkg -> pkg.packageType == PackageType.MONTHLY }
                    ?.product
                    ?.price
                    ?.formatted
            }
            .getOrNull()
    }

    override suspend fun fetchProducts(): Result<List<SubsProduct>, Throwable> {
        // With no current offering the list is empty; failures are wrapped in BillingException
        // carrying the SDK's PurchasesError.
        return apiRunCatching { Purchases.sharedInstance.awaitOfferings() }
            .map { offerings ->
                offerings.current
                    ?.availablePackages
                    ?.map { pkgItem -> pkgItem.product.toStoreProductModel(pkgItem.identifier) }
                    .orEmpty()
            }
            .mapError { error -> BillingException((error as PurchasesException).error) }
    }

    override suspend fun purchase(
        activity: Activity,
        product: SubsProduct,
        trigger: SubscriptionTrigger,
    ): Result<Unit, Throwable> =
        getPackage(product).flatMap { pkg ->
            markPurchaseInProgress()
            val params = PurchaseParams(PurchaseParams.Builder(activity, pkg))
            apiRunCatching {
                withContext(ioDispatcher) {
                    Purchases.sharedInstance.awaitPurchase(params)
                }
            }.map { purchase -> handlePurchaseComplete(trigger, purchase) }
                .mapError { error -> handlePurchaseException(error as PurchasesTransactionException) }
        }

    /**
     * Only the first active entitlement is considered; with none, null is returned before
     * offerings are fetched.
     */
    override suspend fun fetchCurrentPlan(): SubscriptionInfo? {
        try {
            val entitlement = Purchases.sharedInstance.awaitCustomerInfo()
                .entitlements.active.values.firstOrNull() ?: return null
            // Store product id, with the base plan appended when there is one
            val productId = buildString {
                append(entitlement.productIdentifier)
                entitlement.productPlanIdentifier?.let { planId -> append(":$planId") }
            }
            val pkg = Purchases.sharedInstance.awaitOfferings().current
                ?.availablePackages
                ?.firstOrNull { candidate -> productId == candidate.product.id }
                ?: return null
            // Package types other than monthly and annual map to Plan.Other.
            val period = when (pkg.packageType) {
                PackageType.MONTHLY -> SubscriptionPackage.Plan.Monthly
                PackageType.ANNUAL -> SubscriptionPackage.Plan.Annual
                else -> SubscriptionPackage.Plan.Other
            }
            return SubscriptionInfo(
                SubscriptionPackage(pkg.identifier, period, pkg.product.name, pkg.product.title),
            )
        } catch (purchasesException: PurchasesException) {
            // SDK failure gives the same null as having no subscription.
            return null
        }
    }

    override fun consumePurchase(id: String) {
        // Forwards the id to the external access service's identifyUser.
        externalAccessRepository.identifyUser(id)
    }

    override fun observeStatus(): Flow<Boolean> = accessFlow

    override fun initialize() {
        if (flavorConfig.isOfflineEnabled) {
            // Collection runs for appScope's lifetime; each call starts another collector.
            appScope.launch { loginRepository.observeEvents().collect { handleSsoEvent(it) } }
        }
    }

    override suspend fun restorePurchases(): RestoreResult = try {
        val customerInfo = Purchases.sharedInstance.awaitCustomerInfo()
        val hadActiveSubscription = customerInfo.entitlements.active.isNotEmpty()
        // Entitlements are read before the restore so the two snapshots can be compared.
        val restoredCustomerInfo = Purchases.sharedInstance.awaitRestore()
        val restoredIsEmpty = restoredCustomerInfo.entitlements.active.isEmpty()
        // No entitlements before and some after gives Restored; some before and some after gives
        // AlreadyActive; none after gives NotFound whatever held before.
        when {
            !hadActiveSubscription && !restoredIsEmpty -> RestoreResult.Restored

            !restoredIsEmpty -> RestoreResult.AlreadyActive

            else -> RestoreResult.NotFound
        }
    } catch (purchasesException: PurchasesException) {
        RestoreResult.ExceptionResult(BillingException(purchasesException.error))
    }

    /**
     * Matches the package identifier against providerProductId; no match throws a
     * ProductNotAvailableForPurchaseError BillingException, other PurchasesExceptions are wrapped
     * and any other error passes through unchanged.
     */
    private suspend fun getPackage(product: SubsProduct) = apiRunCatching {
        Purchases.sharedInstance.awaitOfferings().current
            ?.availablePackages
            ?.firstOrNull { pkg -> pkg.identifier == product.providerProductId }
            ?: throw BillingException(PurchasesError(PurchasesErrorCode.ProductNotAvailableForPurchaseError))
    }.mapError { error -> if (error is PurchasesException) BillingException(error.error) else error }

    private suspend fun handlePurchaseComplete(
        trigger: SubscriptionTrigger,
        purchaseResult: PurchaseResult,
    ) {
        // Launched so the purchase result returns without waiting for the refresh or the event
        // emission.
        appScope.launch { updateLocalSubscription() }
        appScope.launch { EventBus.emit(AppEvent.SubscriptionActiveEvent(true, trigger)) }
        stateFlow.update {
            PurchaseState(isSuccessful = true)
        }
        // Called after the success state is published.
        externalAccessRepository.handlePurchaseResult(purchaseResult)
    }

    /**
     * The failure state carries the exception message, and the returned BillingException carries
     * the SDK error.
     */
    private fun handlePurchaseException(exception: PurchasesTransactionException): BillingException {
        stateFlow.update {
            PurchaseState(isSuccessful = false, error = exception.message)
        }
        return BillingException(exception.error)
    }

    private fun markPurchaseInProgress() {
        stateFlow.update {
            PurchaseState(isOngoing = true)
        }
    }

    /**
     * Both preference event kinds log in with the user's uid and are skipped when no uid is
     * present; NoOrigin logs out; other events are ignored.
     */
    private suspend fun handleSsoEvent(ssoEvent: SsoEvent) {
        try {
            when (ssoEvent) {
                is SsoEvent.WithPreference -> {
                    val uid = ssoEvent.userInfo?.uid ?: return
                    logIn(uid, ssoEvent.marketingPreference)
                }

                is SsoEvent.WithMarketing -> {
                    val uid = ssoEvent.userInfo?.uid ?: return
                    logIn(uid, ssoEvent.marketingPreference)
                }

                is SsoEvent.NoOrigin -> {
                    logOut()
                }

                else -> {}
            }
        } catch (cancellationException: CancellationException) {
            // Rethrown so cancelling the collector is not swallowed by the Throwable catch below.
            throw cancellationException
        } catch (purchasesException: PurchasesException) {
            Timber.tag("RevenueCat").d(
                "PurchasesException on handling SsoEvent in subscriptions: ${purchasesException.message}",
            )
        } catch (e: Throwable) {
            // Errors are logged and dropped so the collector started in initialize keeps handling
            // later events.
            Timber.d("Error on handling SsoEvent in subscriptions: ${e.message}")
        }
    }

    /**
     * Preferences are saved before the SDK login, and the cache is refreshed only after login and
     * purchase sync.
     */
    private suspend fun logIn(userID: String, marketingPreferenceSelection: MarketingPreferenceSelection) {
        externalAccessRepository.saveMarketingPreferences(userID, marketingPreferenceSelection)
        Purchases.sharedInstance.awaitLogIn(userID)
        Purchases.sharedInstance.syncPurchases()
        refreshEntitlements2()
    }

    private suspend fun logOut() {
        // The external premium status is synced before the RevenueCat user is logged out.
        externalAccessRepository.syncPremiumStatus()
        Purchases.sharedInstance.awaitLogOut()
        Purchases.sharedInstance.syncPurchases()
        refreshEntitlements2()
    }

    private fun saveLocalState(isActive: Boolean, uri: Uri?) {
        Timber.d("Saved subscription state locally. isActive=$isActive")
        subscriptionSharedPref.setActiveSubscription(isActive)
        subscriptionSharedPref.setManagementUrl(uri)
    }

    private suspend fun updateLocalSubscription() {
        getCustomerInfo().onSuccess { customerInfo ->
            val isActive = customerInfo.entitlements.active.isNotEmpty()
            val uri = customerInfo.managementURL
            // The lock keeps concurrent background refreshes from interleaving the flag and URL
            // writes.
            stateMutex.withLock {
                saveLocalState(isActive, uri)
            }
        }
    }

    /**
     * Equal dates count as not expired: an expiry exactly at the current instant returns true.
     */
    private fun isNotExpired(latestExpirationDate: Date, currentDate: Date): Boolean = !latestExpirationDate.before(currentDate)

    private suspend fun getCustomerInfo(): Result<CustomerInfo, Throwable> =
        apiRunCatching { Purchases.sharedInstance.awaitCustomerInfo(CacheFetchPolicy.FETCH_CURRENT) }
            .mapError { error -> BillingException((error as PurchasesException).error) }

    /**
     * Only fetches products; the result is discarded.
     */
    override suspend fun refreshEntitlements() {
        if (flavorConfig.isOfflineEnabled) {
            fetchProducts()
        }
    }

    override suspend fun resetPurchaseState() {
        // The emission runs in appScope and join makes the caller wait for it.
        appScope.launch { stateFlow.emit(PurchaseState()) }.join()
    }

    /**
     * Requires offline subscriptions enabled and either external access or the cached RevenueCat
     * flag.
     */
    override fun isSubscribed(): Boolean = flavorConfig.isOfflineEnabled &&
        (subscriptionSharedPref.hasExternalAccess || subscriptionSharedPref.isActiveSubscription)

    override fun isPremium(): Boolean = subscriptionSharedPref.hasExternalAccess

    /**
     * True only with ads enabled, a subscription per isSubscribed, and no subscription marketing
     * preferences stored yet.
     */
    override fun isEligibleForTrial(): Boolean = flavorConfig.isAdsEnabled && isSubscribed() &&
        !subscriptionSharedPref.hasSetSubscriptionMarketingPreferences

    override fun isTrialActive(): Boolean = externalAccessRepository.hasActiveSubscription()

    /**
     * Returns the URL cached by updateLocalSubscription or refreshEntitlements2, not a fresh SDK
     * value.
     */
    override suspend fun fetchManageUri(): Uri? = if (flavorConfig.isOfflineEnabled) {
        subscriptionSharedPref.managementUrl
    } else {
        null
    }

    override suspend fun refreshEntitlements2() {
        // The active flag is derived from the latest expiration date compared with now; when the
        // customer info has no expiration date the let block is skipped and the flag is set to
        // false below.
        getCustomerInfo().onSuccess { customerInfo ->
            val latestExpirationDate = customerInfo.latestExpirationDate?.let { expirationDate ->
                val isActive = isNotExpired(expirationDate, Date(System.currentTimeMillis()))
                // The event fires only when the computed flag differs from the stored one, and
                // before the new value is stored.
                if (isActive != subscriptionSharedPref.isActiveSubscription) {
                    // This coroutine runs in a new scope on Dispatchers.Default, not in appScope.
                    CoroutineScope(Dispatchers.Default).launch {
                        EventBus.emit(AppEvent.SubscriptionActiveEvent(isActive))
                    }
                }
                subscriptionSharedPref.setActiveSubscription(isActive)
            }
            if (latestExpirationDate == null) {
                subscriptionSharedPref.setActiveSubscription(false)
            }
            // Written on every successful fetch, whatever the expiration result.
            subscriptionSharedPref.setManagementUrl(customerInfo.managementURL)
        }
    }

    /**
     * Delegates to the external access service and returns its result unchanged.
     */
    override suspend fun updateMarketingPreferences(
        userId: String,
        preferenceSelection: MarketingPreferenceSelection.PreferenceChosen,
    ): Result<Unit, Throwable> = externalAccessRepository.setMarketingPreference(userId, preferenceSelection)
}
