/*
 * Suspending storage contract for InAppMessage objects: list them, save one, clear the cache.
 */
package taldezo

import com.onesignal.inAppMessages.internal.InAppMessage

internal interface InAppMessageRepository {
    suspend fun listTaldeZo(): List<InAppMessage>
    suspend fun saveInAppMessage(inAppMessage: InAppMessage)
    suspend fun cleanCachedTaldeZo()
}
