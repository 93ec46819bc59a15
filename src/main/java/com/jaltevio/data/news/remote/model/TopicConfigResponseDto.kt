/*
 * Shapes the topics config as named groups of topics, each with its url, ad settings and an
 * optional push section. Meta and Ads are reused from HomeConfigResponseDto.
 */
package com.jaltevio.data.news.remote.model

/**
 * The topics config: topics in named groups, with the config's meta data.
 */
data class TopicConfigResponseDto(
    val topicGroups: List<TopicGroupDto>,
    val meta: HomeConfigResponseDto.Meta
) {
    data class TopicGroupDto(
        val key: String,
        val name: String,
        val topics: List<TopicDto>
    )

    data class TopicDto(
        val key: String,
        val name: String,
        val url: String,
        val ads: HomeConfigResponseDto.Ads,
        val pushSection: String?
    )
}
