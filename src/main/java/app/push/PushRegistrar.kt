package app.push

import com.onesignal.user.internal.subscriptions.f_2

interface PushRegistrar {
    /**
     * Returns null when no registration is produced.
     */
    suspend fun registerForPush(): PushRegistration?

    class PushRegistration(
        val id: String?,
        val status: f_2
    )
}
