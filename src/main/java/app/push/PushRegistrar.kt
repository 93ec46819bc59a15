/*
 * Declares a suspend push registration returning a nullable PushRegistration, pairing a nullable
 * id with a SubscriptionStatus.
 */
package app.push

import com.onesignal.user.internal.subscriptions.SubscriptionStatus

interface PushRegistrar {
    suspend fun registerForPush(): PushRegistration?

    class PushRegistration(
        val id: String?,
        val status: SubscriptionStatus
    )
}
