package app.engagement

import h60.n_2

/**
 * All counters start at zero and savedArticle at false.
 */
internal data class ArticleEngagement(
    val articleId: String,
    val headline: String,
    val createdAt: n_2 = h60.a_2.a_3.a(),
    val updatedAt: n_2 = h60.a_2.a_3.a(),
    val openedComments: Int = 0,
    val commentInteractions: Int = 0,
    val shares: Int = 0,
    val views: Int = 0,
    val scrollDepth: Int = 0,
    val tagsViewed: Int = 0,
    val authorsViewed: Int = 0,
    val imagesViewed: Int = 0,
    val videosViewed: Int = 0,
    val linksOpened: Int = 0,
    val recommendationsOpened: Int = 0,
    val savedArticle: Boolean = false
)
