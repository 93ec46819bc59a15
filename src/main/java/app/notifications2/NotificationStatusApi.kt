/*
 * Declares the suspending backend calls that mark one notification as received or as opened for an
 * app, subscription and device type. Both may throw BackendException, and marking it received may
 * also throw JSONException.
 */
package app.notifications2

import com.onesignal.common.exceptions.BackendException
import com.onesignal.core.internal.device.IDeviceService
import org.json.JSONException

internal interface NotificationStatusApi {
    @Throws(JSONException::class, BackendException::class)
    suspend fun updateNotificationAsReceived(
        appId: String,
        notificationId: String,
        subscriptionId: String,
        deviceType: IDeviceService.DeviceType
    )

    @Throws(BackendException::class)
    suspend fun updateNotificationAsOpened(
        appId: String,
        notificationId: String,
        subscriptionId: String,
        deviceType: IDeviceService.DeviceType
    )
}
