/*
 * Holds one container's comment count, as returned in a list by getBulkCommentsCount.
 */
package com.jaltevio.comments.data.remote

import androidx.annotation.Keep

@Keep
data class VfBulkCommentsCountResponse(
    val containerId: String,
    val commentCount: Int,
)
