/*
 * Carries a nullable signature under INAPP_DATA_SIGNATURE beside PurchaseData; having no default,
 * that key is still required under default Json settings.
 */
package com.evlarex.subscriptions.datasource.api.piano.model

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class PianoPurchaseFieldsWithSignature(
    @SerialName("INAPP_DATA_SIGNATURE")
    val inAppDataSignature: String?,
    @SerialName("INAPP_PURCHASE_DATA")
    val inAppPurchaseData: PurchaseData
)
