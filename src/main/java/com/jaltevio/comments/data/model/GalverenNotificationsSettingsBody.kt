/*
 * Wraps one boolean notification setting for serialization.
 */
package com.jaltevio.comments.data.model

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON key is is_user_notification_on, not the Kotlin property name.
 */
@Serializable
@Keep
data class GalverenNotificationsSettingsBody(
    @SerialName("is_user_notification_on")
    val isUserNotificationsOn: Boolean
)
