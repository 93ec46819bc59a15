package app.billing

import com.android.billingclient.api.Purchase

/**
 * Compares the purchase state to 1 (PURCHASED).
 */
fun Purchase.isPurchased() = purchaseState == 1
