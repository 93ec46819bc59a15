/*
 * Parcelable gallery. coverImage simply returns leadMedia, and images defaults to an empty list
 * when none were mapped.
 */
package com.jaltevio.domain.model.content

import kotlinx.parcelize.Parcelize

/**
 * A set of photos shown behind a cover image.
 */
@Parcelize
data class GalleryContent(
    override val id: String = "",
    val title: String = "",
    val leadMedia: ImageContent? = null,
    val images: List<ImageContent> = emptyList(),
) : Content(id) {
    val coverImage: ImageContent? get() = leadMedia
}
