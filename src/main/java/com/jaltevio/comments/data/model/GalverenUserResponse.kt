/*
 * Decodes a user lookup response with kotlinx.serialization into a wrapper whose single result
 * object holds the user's identity, picture links, activity counters, privilege and ban level.
 * @Keep stops code shrinking from removing or renaming these classes.
 */
package com.jaltevio.comments.data.model

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The result field has no default value, so decoding fails when the payload lacks it.
 */
@Serializable
@Keep
data class GalverenUserResponse constructor(
    val result: Result,
) {

    @Serializable
    @Keep
    data class Result constructor(
        /**
         * The unique internal id of the user on the galveren service
         * Handled as long value
         */
        val id: Long,

        /**
         * Unique id of the user
         */
        val uuid: String,

        @SerialName("date_created")
        val dateCreated: Int = 0,

        /**
         * Name of the user
         */
        val name: String = "",
        @SerialName("pic_small")
        val picSmall: String? = null,
        @SerialName("pic_large")
        val picLarge: String? = null,
        @SerialName("comments_made")
        val commentsMade: Int = 0,
        @SerialName("comments_received")
        val commentsReceived: Int = 0,
        @SerialName("likes_made")
        val likesMade: Int = 0,
        @SerialName("likes_received")
        val likesReceived: Int = 0,
        @SerialName("dislikes_made")
        val dislikesMade: Int = 0,
        @SerialName("dislikes_received")
        val dislikesReceived: Int = 0,

        @SerialName("user_privilege")
        val userPrivilege: String? = null,
        @SerialName("ban_level")
        val banLevel: String? = null,
    )
}
