/*
 * A gallery block whose images arrive in included. A null or empty included list makes it invalid
 * even when a lead image is set.
 */
package com.jaltevio.data.news.remote.model.content

data class ContentGalleryDto(
    val data: Data,
    val included: List<ContentImageDto>?,
    override val type: Type = Type.Gallery,
) : ArticleContentDto {

    override fun isValid(): Boolean = included?.isNotEmpty() == true

    data class Data(
        val type: String,
        val attributes: Attributes,
    )

    data class Attributes(
        val title: String?,
        val leadMedia: ContentImageDto?,
    )
}
