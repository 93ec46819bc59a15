/*
 * Serializable resource model in which only rid is required; name and description default to null
 * when absent.
 */
package com.evlarex.subscriptions.datasource.api.piano.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class PianoResource(
    val rid: String,
    val name: String? = null,
    val description: String? = null
)
