/*
 * Internal contract for processing notifications; processNotification defaults delay to 0.
 */
package notifications

import notification.NotificationModels.NotificationData

internal interface NotificationProcessor {
    suspend fun process()

    suspend fun processNotification(notification: NotificationData, delay: Int = 0)
}
