package com.jaltevio.comments.data.model

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Response of the Galveren comments API: a page of comments and whether more are available.
 */
@Keep
@Serializable
data class GalverenCommentsResponse(
    @SerialName("more_available") val moreAvailable: Boolean = false,
    val contents: List<Content> = emptyList(),
) {
    /**
     * One comment from the response; only sectionUuid, dateCreated and origin have no default, so
     * a JSON item missing any of them fails decoding of the whole response. Every other field
     * falls back to an empty or zero value, or to null for state and simplifiedState.
     * isTopCommentEligibleByMod alone defaults to true, so an absent key counts as eligible. The
     * media, actions and stateReasons defaults are fresh per instance. metadata defaults to
     * GalverenCommentMetadata(), which must itself be constructible with no arguments.
     */
    @Keep
    @Serializable
    data class Content(
        @SerialName("section_uuid") val sectionUuid: String,
        @SerialName("content_container_uuid") val contentContainerUuid: String = "",
        @SerialName("thread_uuid") val threadUuid: String = "",
        @SerialName("parent_uuid") val parentUuid: String = "",
        @SerialName("content_uuid") val contentUuid: String = "",
        @SerialName("actor_uuid") val actorUuid: String = "",
        @SerialName("content") val content: String = "",
        @SerialName("date_created") val dateCreated: Long,
        @SerialName("origin") val origin: String,
        @SerialName("media") val media: ArrayList<String> = arrayListOf(),
        @SerialName("actions") val actions: ArrayList<String> = arrayListOf(),
        @SerialName("state") val state: String? = null,
        @SerialName("simplified_state") val simplifiedState: String? = null,
        @SerialName("state_reasons") val stateReasons: ArrayList<String> = arrayListOf(),
        @SerialName("is_edited") val isEdited: Boolean = false,
        @SerialName("is_pinned") val isPinned: Boolean = false,
        @SerialName("is_picked") val isPicked: Boolean = false,
        @SerialName("is_actor_ghostbanned") val isActorGhostbanned: Boolean = false,
        @SerialName("total_likes") val totalLikes: Int = 0,
        @SerialName("total_dislikes") val totalDislikes: Int = 0,
        @SerialName("total_replies") val totalReplies: Int = 0,
        @SerialName("total_direct_replies") val totalDirectReplies: Int = 0,
        @SerialName("total_flags") val totalFlags: Int = 0,
        @SerialName("total_banned_replies") val totalBannedReplies: Int = 0,
        @SerialName("is_top_comment") val isTopComment: Boolean = false,
        @SerialName("is_top_comment_eligible_by_mod") val isTopCommentEligibleByMod: Boolean = true,
        @SerialName("metadata") val metadata: GalverenCommentMetadata = GalverenCommentMetadata(),
    )
}
