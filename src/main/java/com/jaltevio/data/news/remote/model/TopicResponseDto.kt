package com.jaltevio.data.news.remote.model

/**
 * A topic's article list.
 */
data class TopicResponseDto(
    val articles: List<ArticleResponseDto> = emptyList(),
)
