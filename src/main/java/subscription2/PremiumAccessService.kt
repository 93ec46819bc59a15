/*
 * Defines premium access: observing and syncing premium status, checking access, handling purchase
 * results, identifying the user and saving marketing preferences, while also receiving lifecycle
 * callbacks. PremiumAccessProvider picks which implementation callers get from the configured
 * paywall provider.
 */
package subscription2

import androidx.lifecycle.DefaultLifecycleObserver
import com.jaltevio.domain.model.auth.MarketingPreferenceSelection
import com.revenuecat.purchases.PurchaseResult
import app.subscription.PaywallProvider
import javax.inject.Provider
import kotlinx.coroutines.flow.Flow
import piano.StubUserConsent
import piano.PianoExternalAccessRepository
import result.Result

interface PremiumAccessService: DefaultLifecycleObserver {

    fun observePremiumStatus(): Flow<Boolean>
    suspend fun saveMarketingPreferences(
        userID: String,
        marketingPreferenceSelection: MarketingPreferenceSelection,
    )
    suspend fun setMarketingPreference(
        userId: String,
        preferenceSelection: MarketingPreferenceSelection.PreferenceChosen,
    ): Result<Unit, Throwable>
    suspend fun handlePurchaseResult(purchaseResult: PurchaseResult)
    suspend fun checkAccess(forced: Boolean = false): Result<Boolean, Throwable>
    suspend fun syncPremiumStatus()
    fun hasActiveSubscription(): Boolean
    fun identifyUser(id: String)

    class PremiumAccessProvider(
        private val premiumConfig: PaywallProvider,
        private val repository: Provider<PianoExternalAccessRepository>,
    ) {
        fun resolve(): PremiumAccessService {
            return when (premiumConfig.provider) {
                // Only for Piano is the injected repository fetched, lazily, and cast; the cast
                // throws unless it implements this interface. Every other provider gets
                // StubUserConsent.
                PaywallProvider.Provider.Piano -> repository.get() as PremiumAccessService
                else -> StubUserConsent()
            }
        }

    }

}
