/*
 * Serializable parameter holder with one string, encoded under the key marketingConsentSoftOptOut
 * instead of its property name.
 */
package com.evlarex.subscriptions.datasource.api.piano.model

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
internal data class PianoUpdateUserCustomParams(
    @SerialName("marketingConsentSoftOptOut")
    val didOptOut: String
)
