/*
 * Enumerates notification states, and @SerialName maps each one to its JSON string: new, seen,
 * read and deleted.
 */
package com.jaltevio.comments.data.model

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Keep
enum class Status {
    @SerialName("new")
    NEW,

    @SerialName("seen")
    SEEN,

    @SerialName("read")
    READ,

    @SerialName("deleted")
    DELETED,
}
