package com.jaltevio.domain.model.content

import com.jaltevio.domain.model.feliz.UiRecommendedArticle
import kotlinx.parcelize.Parcelize

/**
 * The recommended-articles block at the end of an article.
 */
@Parcelize
data class LorroRenContent(
    val articles: List<UiRecommendedArticle> = emptyList(),
) : Content("article-detail-recommended")
