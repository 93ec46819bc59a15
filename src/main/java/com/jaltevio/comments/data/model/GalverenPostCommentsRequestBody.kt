/*
 * Pairs comment text with its metadata for serialization.
 */
package com.jaltevio.comments.data.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * Neither field has a default, so both must be present.
 */
@Keep
@Serializable
data class GalverenPostCommentsRequestBody(
    val content: String,
    val metadata: GalverenCommentMetadata
)
