/*
 * Declares synchronous getters and setters for app, notification-prompt, account and cache
 * settings. observeSettings is the only member that streams values, emitting PushNotificationState
 * through a Flow.
 */
package auth3

import app.feed.model.NotificationDisabledState
import app.push2.PushNotificationState
import kotlinx.coroutines.flow.Flow

interface SettingsStore {
    fun isDebugMode(): Boolean
    fun isReady(): Boolean
    fun getInstallationIdentifier(): String
    fun flushWrites()
    fun hasPermission(): Boolean
    fun isSubscribed(): Boolean
    /**
     * Takes the same NotificationDisabledState type that setPromptType stores.
     */
    fun isTypeEnabled(type: NotificationDisabledState): Boolean
    fun setNotificationsEnabled(enabled: Boolean)
    fun setPromptType(type: NotificationDisabledState)
    fun markPromptShown()
    fun incrementLaunchCount()
    fun getLaunchCount(): Int
    fun isFirstLaunch(): Boolean
    fun resetFlags()
    fun isAnalyticsEnabled(): Boolean
    fun setDarkModeEnabled(enabled: Boolean)
    fun isOnboardingComplete(): Boolean
    fun isRegistered(): Boolean
    fun isVerified(): Boolean
    fun isLocked(): Boolean
    fun lock()
    fun resetCounter()
    fun isPremium(): Boolean
    fun setAnalyticsEnabled(enabled: Boolean)
    fun clearCache()
    fun clearAll()
    fun hasPendingSync(): Boolean
    fun setLastCheckedDate(date: Long)
    fun hasSeenTutorial(): Boolean
    fun setAutoPlayEnabled(areEnabled: Boolean)
    fun getVersionCode(): Int
    fun setRetryLimit(limit: Int)
    fun removeKey(key: String)
    /**
     * Null is accepted, and getCachedBytes may likewise return null.
     */
    fun setCachedData(byteArray: ByteArray?)
    fun getCachedBytes(): ByteArray?
    fun observeSettings(): Flow<PushNotificationState>
    fun hasConsent(): Boolean
    fun setBiometricEnabled(areEnabled: Boolean)
    /**
     * The account id is nullable.
     */
    fun getAccountId(): String?
    fun refreshSettings()
    /**
     * The setter accepts null, while getInstallationIdentifier is declared to return a non-null
     * String.
     */
    fun setInstallationIdentifier(installationIdentifier: String?)
}
