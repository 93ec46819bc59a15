package app.content.model

import h60.n_2

/**
 * Stored form of an article notification; receivedAt uses the stored time type.
 */
data class ArticleNotificationEntity(
    val articleId: String,
    val headline: String,
    val title: String,
    val receivedAt: n_2,
    val isRead: Boolean
)
