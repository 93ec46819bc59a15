/*
 * Lists actor kinds for serialization; its only constant, USER, is encoded as "user".
 */
package com.jaltevio.comments.data.model

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
enum class ActorType {
    @SerialName("user")
    USER,
}
