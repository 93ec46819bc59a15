/*
 * Parcelable video whose coverImage and thumbnail both return leadMedia. source is leadMedia's
 * image credit, or null when there is no leadMedia.
 */
package com.jaltevio.domain.model.content

import kotlinx.parcelize.Parcelize

/**
 * A video; subType tells YouTube from the default player, leadMedia is its still image.
 */
@Parcelize
data class VideoContent(
    override val id: String = "",
    val title: String = "",
    val videoId: String = "",
    val subType: String = "",
    val caption: String = "",
    val duration: Int = 0,
    val brandSafety: String = "",
    val url: String = "",
    val leadMedia: ImageContent? = null,
) : Content(id) {
    val coverImage: ImageContent? get() = leadMedia
    val thumbnail: ImageContent? get() = leadMedia
    val source: String? get() = leadMedia?.imageCredit

    /**
     * Returns the duration property, so the function and the property always agree.
     */
    fun duration(): Int = duration
}
