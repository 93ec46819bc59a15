/*
 * A tweet block that is valid only when the id parses as a Long and an author is present. For
 * example, "123" passes, while "12a" or a number beyond Long range fails because toLongOrNull
 * gives null.
 */
package com.jaltevio.data.news.remote.model.content

data class ContentTweetDto(
    val data: Data,
    override val type: Type = Type.Tweet,
) : ArticleContentDto {

    override fun isValid(): Boolean = data.attributes.id?.toLongOrNull() != null && data.attributes.author != null

    data class Data(
        val type: String,
        val attributes: Attributes,
    )

    data class Attributes(
        val id: String?,
        val text: String?,
        val createdAt: String?,
        val author: Author?,
        val hashtags: List<HashTag>?,
    )

    data class Author(val name: String?, val screenName: String?, val imageUrl: String?, val imageUrlHttps: String?)

    data class HashTag(val text: String?, val start: Int?, val end: Int?)
}
