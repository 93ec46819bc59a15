package com.jaltevio.comments.data.model

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Article a comment was posted on, sent with each new comment and read back with it.
 */
@Keep
@Serializable
data class GalverenCommentMetadata(
    @SerialName("section_uuid") val sectionUuid: String = "",
    @SerialName("origin_title") val originTitle: String = "",
    @SerialName("origin_summary") val originSummary: String = "",
    @SerialName("origin_url") val originUrl: String = "",
    @SerialName("origin_image_url") val originImageUrl: String = "",
    @SerialName("origin_image_template_url") val originImageTemplateUrl: String = "",
)
