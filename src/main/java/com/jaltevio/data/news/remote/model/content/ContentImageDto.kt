/*
 * An image block that can also lead an article. Its three URL getters fall back through the links
 * and never return null. The fallbacks react only to null: with templateUrl null and url "a.jpg",
 * the template getter gives "a.jpg", but a templateUrl of "" is returned as "". Validity needs a
 * non-empty url.
 */
package com.jaltevio.data.news.remote.model.content

data class ContentImageDto(
    val data: Data,
    override val type: Type = Type.Image,
) : ArticleContentDto, LeadMediaContentDto {

    override val leadMediaImageTemplateUrl: String get() = data.links.templateUrl ?: data.links.url ?: ""
    override val smallImageUrl: String get() = data.links.thumbnailUrl ?: data.links.url ?: ""
    override val largeImageUrl: String get() = data.links.url ?: ""

    override fun isValid(): Boolean = data.links.url?.isNotEmpty() == true

    data class Data(
        val type: String,
        val attributes: Attributes,
        val links: Links,
    )

    data class Attributes(
        val title: String?,
        val caption: String?,
        val imageCredit: String?,
        val width: Int?,
        val height: Int?,
    )

    data class Links(
        val url: String?,
        val templateUrl: String?,
        val thumbnailUrl: String?,
    )
}
