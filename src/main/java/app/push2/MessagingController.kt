/*
 * Adds push concerns to in-app messaging: permission, readiness and subscription checks, tags,
 * sections, an optional service, tracking toggle, observable state, suspending status fetch.
 */
package app.push2

import app.feed.model.TopicNotificationSection
import kotlinx.coroutines.flow.Flow

interface MessagingController : InAppMessageHandler {
    val messages: List<TopicNotificationSection>
    val service: PushService?
    val tags: List<Tag>
    fun isPermissionGranted(): Boolean
    fun isReady(): Boolean
    fun isSubscribed(): Boolean
    fun setTrackingEnabled(isOn: Boolean)
    fun observeState(): Flow<PushNotificationState>
    suspend fun fetchStatus()
}
