/*
 * Serializable update response whose absent fields decode as code 0 and a null user and message.
 */
package com.evlarex.subscriptions.datasource.api.piano.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class PianoUpdateUserResponse(
    val code: Int = 0,
    val user: PianoUser? = null,
    val message: String? = null
)
