package app.billing3

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

/**
 * Represents a purchase lifecycle event emitted by Google Play Billing.
 */
data class PurchasesUpdate(
    val billingResult: BillingResult,
    val purchases: List<Purchase>
)
