/*
 * Wraps a single PurchaseData, serialized under the key INAPP_PURCHASE_DATA rather than the
 * property name.
 */
package com.evlarex.subscriptions.datasource.api.piano.model

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class PianoPurchaseFields(
    @SerialName("INAPP_PURCHASE_DATA")
    val inAppPurchaseData: PurchaseData
)
