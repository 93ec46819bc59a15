/*
 * Enabled flag plus a random UUID generated per instance by default.
 */
package app.push2

import java.util.UUID

data class PushNotificationState(
    val enabled: Boolean,
    val uuid: String = UUID.randomUUID().toString()
)
