/*
 * Models one term conversion decoded from snake_case JSON, linking the converted PianoTerm to its
 * user_access PianoAccess.
 */
package com.evlarex.subscriptions.datasource.api.piano.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing create_date decodes as 0, while every other key must be present for decoding to
 * succeed.
 */
@Serializable
data class PianoConversion(
    @SerialName("term_conversion_id") val termConversionId: String,
    @SerialName("term") val term: PianoTerm,
    @SerialName("aid") val aid: String,
    @SerialName("type") val type: String,
    @SerialName("user_access") val userAccess: PianoAccess,
    @SerialName("create_date") val createDate: Long? = 0,
)
