/*
 * Live event article block; isValid accepts it only when data.links.url is present and non-empty,
 * so a null url fails too.
 */
package com.jaltevio.data.news.remote.model.content

data class ContentLiveEventDto(
    val data: Data,
    override val type: Type = Type.LiveEvent
) : ArticleContentDto {
    override fun isValid() = data.links.url?.isNotEmpty() == true

    data class Data(
        val type: String,
        val links: Links
    )

    data class Links(
        val url: String?
    )
}
