/*
 * Parcelable factbox with every field defaulted, so a bare FactboxContent() is an empty,
 * non-commercial box without an image.
 */
package com.jaltevio.domain.model.content

import kotlinx.parcelize.Parcelize

/**
 * A boxed aside with its own title, body and optional image; may be sponsored.
 */
@Parcelize
data class FactboxContent(
    override val id: String = "",
    val title: String = "",
    val body: String = "",
    val isCommercial: Boolean = false,
    val sponsorshipName: String = "",
    val sponsorshipType: String = "",
    val sponsorshipUrl: String = "",
    val leadMedia: ImageContent? = null,
) : Content(id) {
    /**
     * Alias of leadMedia; both read the same value.
     */
    val coverImage: ImageContent? get() = leadMedia
}
