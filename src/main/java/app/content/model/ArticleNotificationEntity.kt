/*
 * Immutable record of one article notification and its read state.
 */
package app.content.model

import kotlinx.datetime.Instant

data class ArticleNotificationEntity(
    val articleId: String,
    val headline: String,
    val title: String,
    val receivedAt: Instant,
    val isRead: Boolean
)
