/*
 * Immutable record of one article's engagement: its headline, creation and update instants,
 * integer interaction counters and whether it was saved.
 */
package app.content.model

import kotlinx.datetime.Instant

data class ArticleEngagementEntity(
    val articleId: String,
    val headline: String,
    val createdAt: Instant,
    val updatedAt: Instant,
    val openedComments: Int,
    val commentInteractions: Int,
    val shares: Int,
    val views: Int,
    val scrollDepth: Int,
    val tagsViewed: Int,
    val authorsViewed: Int,
    val imagesViewed: Int,
    val videosViewed: Int,
    val linksOpened: Int,
    val savedArticle: Boolean,
    val recommendationsOpened: Int
)
