/*
 * Suspending notification-permission prompt contract that notifies registered
 * NotificationPermissionListener subscribers through IEventNotifier.
 */
package notificationpermission

import com.onesignal.common.events.IEventNotifier

public interface NotificationPermissionController : IEventNotifier<NotificationPermissionListener> {
	public val canRequestPermission: Boolean
	public suspend fun prompt(fallbackToSettings: Boolean): Boolean
}
