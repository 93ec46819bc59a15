/*
 * Holds required strings aid and id, read and written by kotlinx serialization.
 */
package com.evlarex.subscriptions.datasource.api.piano.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class PianoConversionValidationErrors(
    val aid: String,
    val id: String
)
