/*
 * Supplies a premium-access service that never grants access. The premium-status flow emits false
 * once, hasActiveSubscription returns a private flag initialised to false, and checkAccess
 * succeeds with false whatever forced is. Purchase results, user identification, status syncing
 * and preference saving are ignored, and setMarketingPreference reports success without storing
 * anything.
 */
package piano

import com.jaltevio.domain.model.auth.MarketingPreferenceSelection
import com.revenuecat.purchases.PurchaseResult
import subscription2.PremiumAccessService
import result.Result
import result.Success
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

class StubUserConsent : PremiumAccessService {
    private val enabledState = flowOf(false)
    private var enabled: Boolean = false
    
    override fun observePremiumStatus(): Flow<Boolean> = enabledState
    
    override fun hasActiveSubscription(): Boolean {
        return enabled
    }
    
    override suspend fun handlePurchaseResult(purchaseResult: PurchaseResult) {

    }
    
    override fun identifyUser(id: String) {

    }
    
    override suspend fun checkAccess(forced: Boolean): Result<Boolean, Throwable> {
        // No entitlement check; access is always denied
        return Success(false)
    }
    
    override suspend fun syncPremiumStatus() {

    }
    
    override suspend fun saveMarketingPreferences(
        userID: String,
        marketingPreferenceSelection: MarketingPreferenceSelection
    ) {
    }

    override suspend fun setMarketingPreference(
        userId: String,
        preferenceSelection: MarketingPreferenceSelection.PreferenceChosen
    ): Success<Unit> {
        return Success(Unit)
    }

}
