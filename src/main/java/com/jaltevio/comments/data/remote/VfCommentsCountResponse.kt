package com.jaltevio.comments.data.remote

import androidx.annotation.Keep

/**
 * The visible-comments count of one container (`GET …/comments/visible/count`), as
 * [VfCommentsApiV4.getCommentsCount] answers it; missing from the tree, written from its caller.
 */
@Keep
data class VfCommentsCountResponse(val total: Int)
