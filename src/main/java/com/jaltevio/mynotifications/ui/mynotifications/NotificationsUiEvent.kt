/*
 * One queued screen event with an optional payload and a random id used for removal.
 */
package com.jaltevio.mynotifications.ui.mynotifications

import java.util.UUID

data class NotificationsUiEvent(
    val eventType: NotificationsEventType,
    val data: Any? = null,
    val uuid: String = UUID.randomUUID().toString(),
)
