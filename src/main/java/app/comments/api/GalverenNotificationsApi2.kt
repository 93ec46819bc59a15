/*
 * Declares suspending calls that fetch a section's user notifications and save its notification
 * settings, each returning a Result that holds the response or a Throwable.
 */
package app.comments.api

import com.jaltevio.comments.data.model.GalverenNotificationsResponse
import com.jaltevio.comments.data.model.GalverenNotificationsSettingsBody
import result.Result

interface GalverenNotificationsApi2 {
    suspend fun getUserNotifications(
        sectionUuid: String,
    ): Result<GalverenNotificationsResponse, Throwable>

    suspend fun saveUserNotificationsSettings(
        sectionUuid: String,
        body: GalverenNotificationsSettingsBody,
    ): Result<Unit, Throwable>
}
