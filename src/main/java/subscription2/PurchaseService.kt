/*
 * Defines in-app purchasing on top of SubscriptionManager: a flow of purchase state, product
 * fetching, purchasing from an Activity, marketing preference updates, and resetting state or
 * refreshing entitlements. PurchaseServiceProvider picks a real or stub implementation from app
 * configuration.
 */
package subscription2

import android.app.Activity
import app.billing2.SubsProduct
import com.jaltevio.domain.model.auth.MarketingPreferenceSelection
import com.jaltevio.domain.util.SubscriptionTrigger
import app.subscription.AppConfig
import app.subscription4.SubscriptionManager
import javax.inject.Provider
import kotlinx.coroutines.flow.Flow
import piano.ExtendedSubscriptionAccessor
import piano.StubBillingService
import result.Result

interface PurchaseService : SubscriptionManager {
    fun initialize()

    fun observeState(): Flow<PurchaseState>
    suspend fun fetchProducts(): Result<List<SubsProduct>, Throwable>
    suspend fun purchase(
        activity: Activity,
        product: SubsProduct,
        trigger: SubscriptionTrigger,
    ): Result<Unit, Throwable>
    suspend fun updateMarketingPreferences(
        userId: String,
        preferenceSelection: MarketingPreferenceSelection.PreferenceChosen,
    ): Result<Unit, Throwable>
    suspend fun resetPurchaseState()

    suspend fun refreshEntitlements2()

    class PurchaseServiceProvider(
        private val flavorConfigurable: AppConfig,
        private val accessor: Provider<ExtendedSubscriptionAccessor>,
    ) {
        fun resolve(): PurchaseService {
            return if (flavorConfigurable.isOfflineEnabled) {
                // With offline mode on, the accessor is resolved lazily and cast, which throws
                // unless it implements PurchaseService; otherwise StubBillingService is returned.
                accessor.get() as PurchaseService
            } else {
                StubBillingService()
            }
        }
    }
}
