/*
 * Podcast article block that also serves as lead media, with all three image urls read from the
 * episode image.
 */
package com.jaltevio.data.news.remote.model.content

data class ContentPodcastDto(
    val data: Data,
    override val type: Type = Type.Podcast,
) : ArticleContentDto, LeadMediaContentDto {

    override val leadMediaImageTemplateUrl: String get() = largeImageUrl
    override val smallImageUrl: String get() = largeImageUrl
    /**
     * A missing episode image gives an empty string, not null, so the non-null image properties
     * never throw.
     */
    override val largeImageUrl: String get() = data.attributes.episodeImage ?: ""

    /**
     * Both the podcast url and the title must be non-empty; a null in either makes the block
     * invalid.
     */
    override fun isValid() = data.attributes.podcastUrl?.isNotEmpty() == true &&
        data.attributes.title?.isNotEmpty() == true

    data class Data(
        val type: String,
        val id: Long?,
        val attributes: Attributes
    )

    data class Attributes(
        val duration: Int,
        val category: String?,
        val title: String?,
        val description: String?,
        val podcastUrl: String?,
        val episodeImage: String?,
        val publishedDate: String?,
        val channelId: String?,
    )
}
