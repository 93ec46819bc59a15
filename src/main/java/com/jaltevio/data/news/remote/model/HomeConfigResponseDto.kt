/*
 * Models the home screen configuration: a list of sections, each with its ad identifiers, plus
 * metadata describing the published configuration version.
 */
package com.jaltevio.data.news.remote.model

data class HomeConfigResponseDto(
    val home: List<Home>,
    val meta: Meta
) {
    /**
     * Only sectionStyle, pushSection and listStyle may be null for a section.
     */
    data class Home(
        val ads: Ads,
        val key: String,
        val name: String,
        val presentingCount: Int,
        val url: String,
        val groupKey: String,
        val sectionStyle: String?,
        val pushSection: String?,
        val listStyle: String?
    )

    data class Ads(
        val adId: String,
        val videoAdId: String
    )

    data class Meta(
        val configPublishTime: String,
        val configPublisher: String,
        val configVersion: Int
    )
}
