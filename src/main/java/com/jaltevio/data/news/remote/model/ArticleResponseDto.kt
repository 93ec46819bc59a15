package com.jaltevio.data.news.remote.model

import com.jaltevio.data.news.remote.model.content.ArticleContentDto

/**
 * One article document: the article and the content blocks it includes.
 */
data class ArticleResponseDto(
    val data: ArticleMetadataDto,
    val included: List<ArticleContentDto>?,
)
