/*
 * Holds per-article engagement counts and a saved flag, all zero or false by default. Each
 * timestamp calls Clock.System.now() separately, so the two may differ slightly.
 */
package app.engagement

import kotlinx.datetime.Clock
import kotlinx.datetime.Instant

data class ArticleEngagement(
    val articleId: String,
    val headline: String,
    val createdAt: Instant = Clock.System.now(),
    val updatedAt: Instant = Clock.System.now(),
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
