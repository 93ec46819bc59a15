/*
 * Contract for processing a nullable JSON array of channel groups and for creating a notification
 * channel for a generation job.
 */
package notifications3

import org.json.JSONArray
import com.onesignal.notifications.internal.common.NotificationGenerationJob

internal interface NotificationChannelSource {
    fun processChannelList(groupListJson: JSONArray?)
    fun createNotificationChannel(notificationJob: NotificationGenerationJob): String
}
