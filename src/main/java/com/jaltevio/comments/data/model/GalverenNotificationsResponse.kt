/*
 * Holds the decoded broadcasts and notification groups that arrive together in one response.
 */
package com.jaltevio.comments.data.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * Absent keys decode as empty lists.
 */
@Serializable
@Keep
data class GalverenNotificationsResponse(
    val broadcasts: List<Broadcast> = emptyList(),
    val notifications: List<NotificationGroup> = emptyList()
)
