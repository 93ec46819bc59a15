package notifications3

import org.json.JSONArray
import ri.NotificationJob

/**
 * Both members are internal to this package's notification setup.
 */
internal interface NotificationChannelSource {
    fun processChannelList(groupListJson: JSONArray?)
    /**
     * Creates a channel for this job and returns it as a String.
     */
    fun createNotificationChannel(notificationJob: NotificationJob): String
}
