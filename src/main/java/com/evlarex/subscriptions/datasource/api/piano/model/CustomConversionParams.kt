/*
 * Carries a campaign id that is read from and written to the JSON key tpcc.
 */
package com.evlarex.subscriptions.datasource.api.piano.model

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class CustomConversionParams(
    @SerialName("tpcc")
    val campaignId: String?
)
