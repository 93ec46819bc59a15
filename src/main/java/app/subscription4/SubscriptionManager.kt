/*
 * Subscription contract: synchronous status checks, a status Flow, and suspending calls for plan,
 * entitlements, purchase token, management link and restores.
 */
package app.subscription4

import android.net.Uri
import kotlinx.coroutines.flow.Flow

interface SubscriptionManager {
    fun isSubscribed(): Boolean
    fun isPremium(): Boolean
    fun isEligibleForTrial(): Boolean
    suspend fun fetchCurrentPlan(): SubscriptionDetails?

    suspend fun refreshEntitlements()

    fun isTrialActive(): Boolean

    fun observeStatus(): Flow<Boolean>
    suspend fun fetchPurchaseToken(): String?

    fun consumePurchase(id: String)

    suspend fun fetchManageUri(): Uri?

    suspend fun restorePurchases(): RestoreResult
}
