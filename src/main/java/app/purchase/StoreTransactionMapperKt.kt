/*
 * Maps a RevenueCat store transaction to PurchaseData, using the package name the caller passes
 * in.
 */
package app.purchase

import com.evlarex.subscriptions.datasource.api.piano.model.PurchaseData
import com.revenuecat.purchases.models.StoreTransaction

fun StoreTransaction.toPurchaseData(packageName: String): PurchaseData {
    // first() throws on an empty product list, and a null auto-renew flag becomes false.
    return PurchaseData(
        orderId = orderId,
        packageName = packageName,
        productId = productIds.first(),
        purchaseToken = purchaseToken,
        isAutoRenewing = isAutoRenewing ?: false,
    )
}
