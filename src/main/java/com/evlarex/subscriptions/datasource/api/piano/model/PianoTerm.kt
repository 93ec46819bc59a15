/*
 * Models one term decoded from snake_case JSON, nesting its PianoResource.
 */
package com.evlarex.subscriptions.datasource.api.piano.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only term_id and resource must be present; absent text fields become null, and an absent
 * create_date becomes 0, which here cannot be null.
 */
@Serializable
data class PianoTerm(
    @SerialName("term_id") val termId: String,
    @SerialName("resource") val resource: PianoResource,
    @SerialName("name") val name: String? = null,
    @SerialName("description") val description: String? = null,
    @SerialName("type") val type: String? = null,
    @SerialName("create_date") val createDate: Long = 0,
)
