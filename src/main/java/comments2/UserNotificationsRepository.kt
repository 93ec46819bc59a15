/*
 * Fetches comment notifications as a Result and switches comment notifications on or off through a
 * suspend call.
 */
package comments2

import app.notification.model.NotificationItem.CommentNotification
import result.Result

interface UserNotificationsRepository {
    suspend fun getCommentNotifications(): Result<List<CommentNotification>, Throwable>
    suspend fun setCommentNotificationsEnabled(areCommentNotificationsEnabled: Boolean)
}
