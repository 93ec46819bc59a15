/*
 * toUserId throws NumberFormatException on non-numeric strings; toVfUser marks a user as self only
 * when the caller passes true.
 */
package com.jaltevio.comments.data.mapper

import app.comment.model.VfUser
import com.jaltevio.comments.data.model.GalverenUserResponse

/** The users API looks a user up by the numeric id its uuid carries. */
fun String.toUserId(): Long = toLong()

fun GalverenUserResponse.toVfUser(self: Boolean = false): VfUser = VfUser(
    id = result.id,
    uuid = result.uuid,
    name = result.name,
    isSelf = self,
)
