/*
 * Paragraph article block that exposes its text through body.
 */
package com.jaltevio.data.news.remote.model.content

data class ContentParagraphDto(
    val data: Data,
    override val type: Type = Type.Paragraph
) : ArticleContentDto {
    val body get() = data.attributes.body

    /**
     * Always valid, even when body is null or empty.
     */
    override fun isValid(): Boolean {
        return true
    }

    data class Data(
        val type: String,
        val attributes: Attributes
    )

    data class Attributes(
        val body: String?
    )
}
