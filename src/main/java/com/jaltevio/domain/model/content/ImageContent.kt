/*
 * Parcelable image whose defaults give empty strings and a 0×0 size. The getters below are aliases
 * of the stored fields.
 */
package com.jaltevio.domain.model.content

import kotlinx.parcelize.Parcelize

/**
 * A picture; templateUrl, when set, takes the crop size through String.format.
 */
@Parcelize
data class ImageContent(
    override val id: String = "",
    val url: String = "",
    val width: Int = 0,
    val height: Int = 0,
    val caption: String = "",
    val imageCredit: String = "",
    val templateUrl: String = "",
) : Content(id) {
    /**
     * credit and source both return imageCredit, so they always agree.
     */
    val credit: String get() = imageCredit
    val source: String get() = imageCredit
    val urlTemplate: String get() = templateUrl
    val description: String get() = caption
}
