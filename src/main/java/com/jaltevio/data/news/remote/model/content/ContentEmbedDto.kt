/*
 * An embedded-page block that is valid only with a non-empty links url, so null links, a null url
 * and "" all fail.
 */
package com.jaltevio.data.news.remote.model.content

data class ContentEmbedDto(
    val data: Data,
    override val type: Type = Type.Embed,
) : ArticleContentDto {

    override fun isValid(): Boolean = data.links?.url?.isNotEmpty() == true

    data class Data(
        val type: String,
        val attributes: Attributes,
        val links: Links?,
    )

    data class Attributes(
        val title: String?,
        val label: String?,
    )

    data class Links(
        val url: String?,
    )
}
