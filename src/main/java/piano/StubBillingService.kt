/*
 * Provides a purchase service that reports no subscription, no premium access and no trial
 * eligibility or active trial. The status flow emits false once and completes, and the
 * purchase-state flow completes without emitting. Purchase and restore attempts fail with a
 * BillingException carrying BillingUnavailable and code -1. Product lookup succeeds with an empty
 * list, and the lookups for current plan, manage URI and purchase token return null. Lifecycle,
 * consume and refresh calls do nothing, so no call order is required.
 */
package piano

import android.app.Activity
import android.net.Uri
import com.jaltevio.domain.model.auth.MarketingPreferenceSelection
import com.jaltevio.domain.util.SubscriptionTrigger
import app.billing2.BillingErrorCode
import app.billing2.BillingException
import app.billing2.SubsProduct
import subscription2.PurchaseService
import subscription2.PurchaseState
import result.Failure
import result.Result
import result.Success
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import app.subscription4.RestoreResult
import app.subscription4.SubscriptionDetails as SubscriptionInfo
import kotlin.collections.emptyList

class StubBillingService : PurchaseService {
    /**
     * Built once, so every collector of observeStatus gets the same one-value flow: false, then
     * completion.
     */
    private val subscriptionState = flowOf(false)
    /**
     * Collectors of observeState see completion at once, with no state value.
     */
    private val purchaseState = emptyFlow<PurchaseState>()
    
    override fun isSubscribed(): Boolean = false
    override fun isPremium(): Boolean = false
    override fun initialize() {}
    override fun consumePurchase(id: String) {}
    
    override fun observeStatus(): Flow<Boolean> = subscriptionState
    override fun observeState(): Flow<PurchaseState> = purchaseState
    
    override suspend fun fetchProducts(): Result<List<SubsProduct>, Throwable> = Success(emptyList())
    override suspend fun fetchCurrentPlan(): SubscriptionInfo? = null
    override suspend fun fetchManageUri(): Uri? = null
    override suspend fun fetchPurchaseToken(): String? = null
    
    override suspend fun purchase(
        activity: Activity,
        product: SubsProduct,
        trigger: SubscriptionTrigger
    ): Result<Unit, Throwable> = Failure(BillingException("Billing not supported", BillingErrorCode.BillingUnavailable, -1))
    
    override suspend fun restorePurchases(): RestoreResult = 
        RestoreResult.ExceptionResult(BillingException("Billing not supported", BillingErrorCode.BillingUnavailable, -1))
    
    override fun isEligibleForTrial(): Boolean = false
    override fun isTrialActive(): Boolean = false
    
    override suspend fun resetPurchaseState() {
    }

    override suspend fun refreshEntitlements() {
    }

    override suspend fun updateMarketingPreferences(
        userId: String,
        preferenceSelection: MarketingPreferenceSelection.PreferenceChosen
    ): Success<Unit> {
        // Reports success without storing or sending the chosen preference.
        return Success(Unit)
    }

    override suspend fun refreshEntitlements2() {
    }

}
