/*
 * Holds a container lookup reply, with the uuid given both at the top level and inside the nested
 * Container.
 */
package com.jaltevio.comments.data.remote

import androidx.annotation.Keep

@Keep
data class VfCommentsContainerResponse(
    val more_available: Boolean,
    val content_container_uuid: String,
    val container: Container,
) {
    @Keep
    data class Container(val content_container_uuid: String)
}
