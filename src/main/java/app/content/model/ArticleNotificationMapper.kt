package app.content.model

import app.notification.model.NotificationItem
import h60.x_2
import h60.y_2

// receivedAt is converted between the domain and the stored time representation using the zone from x_2
fun NotificationItem.ArticleNotification.toArticleNotificationEntity() = ArticleNotificationEntity(
    articleId,
    headline,
    title,
    y_2.a(receivedAt, x_2.Companion.a()),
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
    y_2.b(receivedAt, x_2.Companion.a()),
    isRead,
)

/**
 * Keeps list order; an empty list maps to an empty list.
 */
fun List<ArticleNotificationEntity>.toArticleNotificationDtoList() = map { it.toArticleNotificationDto() }
