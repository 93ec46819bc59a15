/*
 * Models one access record decoded from JSON, with snake_case keys mapped through SerialName and
 * defaults for every field so that absent keys still decode.
 */
package com.evlarex.subscriptions.datasource.api.piano.model

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class PianoAccess(
    @SerialName("access_id")
    val accessId: String? = null,
    @SerialName("parent_access_id")
    val parentAccessId: String? = null,
    val granted: Boolean = false,
    val revoked: Boolean = false,
    val resource: PianoResource? = null,
    val user: PianoUser? = null,
    @SerialName("expire_date")
    val expireDate: Long = 0,
    @SerialName("custom_data")
    val customData: String? = null,
    @SerialName("can_revoke_access")
    val canRevokeAccess: Boolean = false
) {
    /**
     * True only when granted and not revoked; granted=true with revoked=true gives false.
     */
    fun hasExternalAccess(): Boolean = granted && !revoked
}
