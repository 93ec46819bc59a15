/*
 * Holds a podcast response: a list of channels, each carrying its episode list, plus metadata
 * about the request that produced it.
 */
package com.jaltevio.data.news.remote.model

data class PodcastResponseDto(
    val podcasts: List<Podcast>,
    val responseMeta: ResponseMeta,
) {
    data class Podcast(
        val channelImageURL: String,
        val channelName: String,
        val channelID: String,
        val count: Int,
        val episodes: List<Episode>,
    )

    data class ResponseMeta(
        val awsRequestId: String,
        val processTime: String,
    )

    /**
     * Each episode repeats its channel's image, name and ID, so it can be handled apart from its
     * parent Podcast; the published date stays unparsed text.
     */
    data class Episode(
        val channelImageURL: String,
        val channelName: String,
        val channelID: String,
        val duration: Int,
        val fullDescription: String,
        val id: String,
        val imageURL: String,
        val isExplicit: Boolean,
        val isRegistrationRequired: Boolean,
        val isSubscriptionRequired: Boolean,
        val name: String,
        val publishedDate: String,
        val subtitle: String,
        val summary: String,
        val url: String,
    )
}
