/*
 * A video block that can lead an article; its validity rests only on a non-empty videoId. The
 * image getters prefer the nested leadMedia image and use screenshotUrl only when leadMedia is
 * null. A leadMedia with no URLs therefore yields "" and never reaches the screenshot, since
 * ContentImageDto's getters never return null. With neither leadMedia nor links, every getter
 * gives "".
 */
package com.jaltevio.data.news.remote.model.content

data class ContentVideoDto(
    val data: Data,
    override val type: Type = Type.Video,
) : ArticleContentDto, LeadMediaContentDto {

    override val leadMediaImageTemplateUrl: String get() = data.attributes.leadMedia?.leadMediaImageTemplateUrl ?: data.links?.screenshotUrl ?: ""
    override val smallImageUrl: String get() = data.attributes.leadMedia?.smallImageUrl ?: data.links?.screenshotUrl ?: ""
    override val largeImageUrl: String get() = data.attributes.leadMedia?.largeImageUrl ?: data.links?.screenshotUrl ?: ""

    override fun isValid(): Boolean = data.attributes.videoId?.isNotEmpty() == true

    data class Data(
        val type: String,
        val attributes: Attributes,
        val links: Links?,
    )

    data class Attributes(
        val subType: String?,
        val title: String?,
        val videoId: String?,
        val brandSafety: String?,
        val duration: Int?,
        val leadMedia: ContentImageDto?,
        val caption: String?,
    )

    data class Links(
        val screenshotUrl: String?,
        val url: String?,
    )
}
