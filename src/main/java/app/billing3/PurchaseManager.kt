package app.billing3

import com.android.billingclient.api.Purchase
import result.Result

/**
 * Connects to the store and queries existing subscription purchases.
 */
interface PurchaseManager {
    /**
     * Suspends until the store connection is set up or fails.
     */
    suspend fun connect()
    suspend fun queryExistingPurchasesSubs(): Result<List<Purchase>, Throwable>
}
