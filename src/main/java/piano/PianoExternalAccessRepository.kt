/*
 * Tracks whether the signed-in user has external Piano access and exposes it as a deduplicated
 * Boolean flow. On collection the flow first emits one value computed on the IO dispatcher: false
 * when logged out, otherwise the checkAccess result, or the cached preference if that check fails.
 * After that it follows every value pushed into accessState. New purchases, and active ones found
 * during migration, become Piano conversions keyed by the configured term id; each success stores
 * and emits the new flag. checkAccess runs one call at a time under a mutex and reuses the cached
 * flag until it is older than TIMEOUT_DURATION.
 */
package piano

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import app.billing.isPurchased
import app.billing2.ErrorKind
import app.billing2.TypedError
import app.billing2.describe
import app.billing3.PurchaseManager as IapClient
import app.logging.AnalyticsLogger
import app.piano.PianoService
import app.purchase.toPurchaseData
import app.subscription.PianoConfig as ConfigProvider
import app.subscription.PaywallProvider as UserState
import auth3.AuthManager
import com.evlarex.subscriptions.datasource.api.piano.model.PianoConversion
import com.evlarex.subscriptions.datasource.api.piano.model.PurchaseData
import com.jaltevio.domain.model.auth.MarketingPreferenceSelection
import com.revenuecat.purchases.PurchaseResult
import subscription.SubscriptionPreferences
import subscription2.PremiumAccessService
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.sync.Mutex
import timber.log.Timber
import result.Failure
import result.Result
import result.Success
import result.map
import result.onFailure
import result.onSuccess
import result.getOrNull as valueOrNull

class PianoExternalAccessRepository(
    context: Context,
    premiumConfig: UserState,
    private val pianoAccessDataSource: PianoService,
    private val iap: IapClient,
    private val loginRepository: AuthManager,
    private val preferences: SubscriptionPreferences,
    private val ioDispatcher: CoroutineDispatcher,
    private val failureLogger: AnalyticsLogger
) : PremiumAccessService {

    /**
     * Set by identifyUser and passed into every conversion request; reset to null after any
     * successful conversion.
     */
    private var userId: String? = null
    private val enabled = true
    private val premiumConfig = premiumConfig as ConfigProvider
    private val packageName = context.getPackageName()
    /**
     * With no replay, values emitted while nobody collects are lost; a new collector only gets the
     * value from getInitialAccessState plus later emissions.
     */
    private val accessState = MutableSharedFlow<Boolean>()

    /**
     * Serializes checkAccess so parallel callers cannot interleave remote checks and preference
     * writes.
     */
    private val mutex = Mutex()

    /**
     * The initial flow is cold, so every collector triggers its own check; distinctUntilChanged
     * drops repeats, so true followed by true yields one emission.
     */
    private val accessFlow = merge(getInitialAccessState(), accessState)
        .distinctUntilChanged()

    private fun getInitialAccessState(): Flow<Boolean> = flow {
        val result = withContext(ioDispatcher) {
            if (!loginRepository.isLoggedIn) {
                false
            } else {
                checkAccess().valueOrNull() ?: preferences.hasExternalAccess
            }
        }
        emit(result)
    }

    private fun isAccessStale(): Boolean {
        // With no stored update time the cache counts as stale and a remote check is forced.
        val lastHit = preferences.externalAccessUpdateDate
            ?: return true

        // stale once the interval since the last update has passed
        val updatedDate = kotlinx.datetime.Instant.fromEpochMilliseconds(lastHit) + TIMEOUT_DURATION
        // Example: last update at T is stale once now is past T + TIMEOUT_DURATION.
        return updatedDate < kotlinx.datetime.Clock.System.now()
    }

    private suspend fun createConversion(purchaseData: PurchaseData): Result<PianoConversion, Throwable> {
        val productId = purchaseData.productId
        // A product with no configured term id fails with an IllegalArgumentError without calling
        // the service or logging.
        return premiumConfig.termIds[productId]?.let { termId ->
            pianoAccessDataSource.createExternalConversion(termId, purchaseData, userId)
                .onSuccess { onConversionSuccess(productId, it) }
                .onFailure { logConversionFailure(it) }
        } ?: Failure(TypedError("Unknown argument termId", ErrorKind.IllegalArgumentError("termId")))
    }

    private suspend fun migrateActiveSubscriptions() {
        Timber.tag("Piano").d("ℹ\uFE0F Piano migration started")
        // A failed purchase query is logged and treated as having no purchases; only purchased
        // entries are kept.
        val current = withContext(Dispatchers.Main.immediate) {
            (iap.queryExistingPurchasesSubs()
                .onFailure { error ->
                    Timber.tag("Piano").d("❌ Query existing purchases failure")
                    Timber.tag("Piano").d("❌ " + error.message)
                }
                .valueOrNull() ?: emptyList())
                .filter { it.isPurchased() }
        }

        // With nothing to convert, a forced remote check still refreshes access; its value is
        // emitted only on success.
        if (current.isEmpty()) {
            Timber.tag("Piano").d("ℹ\uFE0F There is NO active subscription on device")
            Timber.tag("Piano").d("ℹ\uFE0F Try check user external access")
            checkAccess(forced = true).onSuccess {
                accessState.emit(it)
            }
            return
        }

        // Conversions run one after another; their results are not returned, and failures are
        // logged inside createConversion.
        withContext(ioDispatcher) {
            current.forEach { purchase ->
                val purchaseData = purchase.toPurchaseData()
                if (purchaseData == null) {
                    Timber.tag("Piano").d("ℹ\uFE0F Skipping conversion: no productId in purchase ${purchase.orderId}")
                    return@forEach
                }
                createConversion(purchaseData)
            }
        }
    }

    private fun logConversionFailure(throwable: Throwable) {
        val typedError = throwable as? TypedError
        // Prefers the TypedError description, then the exception message, then "unknown".
        val errorDescription = typedError?.describe() ?: throwable.message ?: "unknown"
        Timber.tag("Piano").d("❌ $errorDescription")
        failureLogger.logFailure("piano_conversion", errorDescription, typedError)
    }

    private suspend fun onConversionSuccess(productId: String, pianoConversion: PianoConversion) {
        val access = pianoConversion.userAccess
        val hasExternalAccess = access.hasExternalAccess()
        Timber.tag("Piano")
            .d("✅ Piano conversion success: product=$productId, hasAccess=$hasExternalAccess")
        // Later conversions send a null userId until identifyUser is called again.
        userId = null
        preferences.setExternalAccess(hasExternalAccess)
        accessState.emit(hasExternalAccess)
    }

    /**
     * Persists the flag only on success; a failure passes through without touching preferences.
     */
    private suspend fun requestAccessCheck(resourceId: String): Result<Boolean, Throwable> =
        pianoAccessDataSource.checkAccess(resourceId)
            .map {
                val hasExternalAccess = it.hasExternalAccess()
                Timber.tag("Piano")
                    .d("\u2753User has external access to rid $resourceId: $hasExternalAccess")
                preferences.setExternalAccess(hasExternalAccess)
                hasExternalAccess
            }

    override suspend fun syncPremiumStatus() {
        Timber.tag("Piano").d("User logged out")
        // Pushes false to observers, then drops the Piano token and the stored access flag.
        accessState.emit(false)
        pianoAccessDataSource.clearToken()
        preferences.clearExternalAccess()
    }

    override suspend fun setMarketingPreference(
        userId: String,
        preferenceSelection: MarketingPreferenceSelection.PreferenceChosen
    ): Result<Unit, Throwable> =
        pianoAccessDataSource.updateUser(userId, preferenceSelection.didOptOut).also {
            // The preference is marked as set only on success; a failure is logged and still
            // returned to the caller.
            when (it) {
                is Success -> preferences.markSubscriptionMarketingPreferencesSet()
                is Failure -> {
                    val typedError = it.error as? TypedError
                    val errorDescription = typedError?.describe() ?: it.error.message ?: "unknown"
                    Timber.tag("Piano").d("❌ $errorDescription")
                }
            }
        }

    override fun observePremiumStatus(): Flow<Boolean> = accessFlow

    override suspend fun handlePurchaseResult(purchaseResult: PurchaseResult) {
        // Returns early, without a conversion, when logged out, when the transaction has no
        // product id, or when the product has no configured term id.
        if (!loginRepository.isLoggedIn) {
            Timber.tag("Piano").d("ℹ\uFE0F New purchase")
            Timber.tag("Piano").d("ℹ\uFE0F Skip conversion - User not logged in")
            return
        }

        val productId = purchaseResult.storeTransaction.productIds.firstOrNull() ?: return
        val termId = premiumConfig.termIds[productId] ?: return

        // Unlike migration, purchase data here is built from the store transaction together with
        // the app package name.
        val purchaseData = purchaseResult.storeTransaction.toPurchaseData(packageName)
        Timber.tag("Piano").d("Creating piano conversion: [$productId:$termId]")
        pianoAccessDataSource.createExternalConversion(termId, purchaseData, userId)
            .onSuccess { onConversionSuccess(productId, it) }
            .onFailure { logConversionFailure(it) }
    }

    override suspend fun checkAccess(forced: Boolean): Result<Boolean, Throwable> {
        // Locked before the try, so the finally block always releases it, even if a request
        // throws.
        mutex.lock()
        try {
            return if (forced || isAccessStale()) {
                val rid = premiumConfig.rid
                val alternateRid = premiumConfig.alternateRid
                val result = requestAccessCheck(rid)
                // Example: if rid fails or returns false and alternateRid is non-empty, the
                // alternate result is returned, whatever it is; if rid returns true, it is
                // returned as is.
                return if (result.valueOrNull() != true && !alternateRid.isNullOrEmpty()) {
                    requestAccessCheck(alternateRid)
                } else {
                    result
                }
            } else {
                // A fresh cache answers from preferences without a network call.
                Success(preferences.hasExternalAccess)
            }
        } finally {
            mutex.unlock()
        }
    }

    override fun hasActiveSubscription(): Boolean {
        return enabled
    }

    override fun identifyUser(id: String) {
        userId = id
    }

    override suspend fun saveMarketingPreferences(
        userID: String,
        marketingPreferenceSelection: MarketingPreferenceSelection
    ) {
        // Migration always runs first; NotApplicable then does nothing more, and a chosen
        // preference is sent to Piano.
        migrateActiveSubscriptions()
        when (marketingPreferenceSelection) {
            MarketingPreferenceSelection.NotApplicable -> Unit
            is MarketingPreferenceSelection.PreferenceChosen -> {
                setMarketingPreference(userID, marketingPreferenceSelection)
            }
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        // Launches in a new scope on the main dispatcher; login is checked when the coroutine
        // starts, and migration runs only for a logged-in user.
        CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate).launch {
            if (loginRepository.isLoggedIn) {
                migrateActiveSubscriptions()
            } else {
                Timber.tag("Piano").d("ℹ\uFE0F Skipping migration — user not logged in")
            }
        }
    }

}
