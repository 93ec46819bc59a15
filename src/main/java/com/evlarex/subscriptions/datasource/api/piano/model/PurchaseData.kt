package com.evlarex.subscriptions.datasource.api.piano.model

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The store purchase sent to Piano as INAPP_PURCHASE_DATA, under the store's own field names.
 */
@Keep
@Serializable
data class PurchaseData(
    val orderId: String?,
    val packageName: String,
    val productId: String,
    val purchaseToken: String,
    @SerialName("autoRenewing")
    val isAutoRenewing: Boolean,
)
