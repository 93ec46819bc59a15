/*
 * Instagram article block, valid only when its nested attributes carry a non-empty Instagram id.
 */
package com.jaltevio.data.news.remote.model.content

data class ContentInstagramDto(
    val data: Data,
    override val type: Type = Type.Instagram,
) : ArticleContentDto {

    /**
     * Declared outside the constructor, so equals, hashCode, toString and copy ignore it.
     */
    var instagramHtml: String? = null


    val instagramId: String?
        get() = data.attributes.instagramId

    override fun isValid(): Boolean {
        return data.attributes.instagramId?.isNotEmpty() == true
    }

    data class Data(
        val type: String,
        val id: String?,
        val attributes: Attributes
    )

    data class Attributes(
        val instagramId: String?,
    )
}
