/*
 * Decodes a check-access reply; ts has no default, so a payload lacking it fails to deserialize,
 * while code falls back to 0.
 */
package com.evlarex.subscriptions.datasource.api.piano.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class PianoCheckAccessResponse(
    val code: Int = 0,
    val ts: Long,
    val access: PianoAccess = PianoAccess()
)
