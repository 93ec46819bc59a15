/*
 * Callback interface that receives the notification permission's enabled state as a Boolean.
 */
package notificationpermission

public interface NotificationPermissionListener {
    public fun onNotificationPermissionChanged(enabled: Boolean)
}
