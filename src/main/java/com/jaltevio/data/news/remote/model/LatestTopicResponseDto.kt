/*
 * Holds a page of topic articles with pagination offsets, and every field has a default.
 */
package com.jaltevio.data.news.remote.model

data class LatestTopicResponseDto(
    val paginationOffset: String? = null,
    val allPaginationOffsets: List<String> = emptyList(),
    val articles: List<ArticleResponseDto> = emptyList()
)
