/*
 * Decodes a Piano user whose uid and email may be absent or null.
 */
package com.evlarex.subscriptions.datasource.api.piano.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class PianoUser(
    val uid: String? = null,
    val email: String? = null,
)
