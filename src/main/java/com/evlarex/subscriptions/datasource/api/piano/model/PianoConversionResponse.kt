/*
 * Decodes a conversion reply; every field has a default, so a payload carrying any subset of keys
 * still decodes.
 */
package com.evlarex.subscriptions.datasource.api.piano.model

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keep stops code shrinking from removing or renaming this class, which serialization still relies
 * on.
 */
@Keep
@Serializable
data class PianoConversionResponse(
    val code: Int = 0,
    val ts: Long = 0,
    val conversion: PianoConversion? = null,
    @SerialName("validation_errors") val validationErrors: PianoConversionValidationErrors? = null,
    val message: String? = null
)
