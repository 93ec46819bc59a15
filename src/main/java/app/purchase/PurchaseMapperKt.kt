/*
 * Maps a Play Billing purchase to PurchaseData, copying its order, package, token and auto-renew
 * fields.
 */
package app.purchase

import com.android.billingclient.api.Purchase
import com.evlarex.subscriptions.datasource.api.piano.model.PurchaseData

fun Purchase.toPurchaseData(): PurchaseData? {
    // Only the first product is kept, and a purchase with no products yields null.
    val productId = products.firstOrNull() ?: return null
    return PurchaseData(
        orderId = orderId,
        packageName = packageName,
        productId = productId,
        purchaseToken = purchaseToken,
        isAutoRenewing = isAutoRenewing,
    )
}
