/*
 * A factbox block whose attributes carry title, body, an optional lead image and sponsorship
 * fields. It is valid only when body is non-null and non-empty, whatever the title.
 */
package com.jaltevio.data.news.remote.model.content

data class ContentFactboxDto(
    val data: Data,
    override val type: Type = Type.Factbox,
) : ArticleContentDto {

    override fun isValid(): Boolean = data.attributes.body?.isNotEmpty() == true

    data class Data(
        val type: String,
        val attributes: Attributes,
    )

    data class Attributes(
        val title: String?,
        val body: String?,
        val leadMedia: ContentImageDto?,
        val commercial: Boolean?,
        val sponsorshipName: String?,
        val sponsorshipType: String?,
        val sponsorshipUrl: String?,
    )
}
