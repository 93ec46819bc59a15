package app.content.model

import app.notification.model.NotificationItem
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime

// receivedAt is converted between the domain and the stored time representation using the system default zone
fun NotificationItem.ArticleNotification.toArticleNotificationEntity() = ArticleNotificationEntity(
    articleId,
    headline,
    title,
    receivedAt.toInstant(TimeZone.currentSystemDefault()),
    isRead
)

/**
 * Reverses the conversion above with the same zone, so receivedAt round-trips between the two
 * forms.
 */
fun ArticleNotificationEntity.toArticleNotificationDto() = NotificationItem.ArticleNotification(
    articleId,
    headline,
    title,
    receivedAt.toLocalDateTime(TimeZone.currentSystemDefault()),
    isRead,
)

/**
 * Keeps list order; an empty list maps to an empty list.
 */
fun List<ArticleNotificationEntity>.toArticleNotificationDtoList() = map { it.toArticleNotificationDto() }
