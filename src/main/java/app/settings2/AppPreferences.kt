/*
 * Keeps app flags, a per-day sponsorship ad display count and its timestamp, a one-shot cached
 * byte payload and notification announcement dismissals in one private SharedPreferences file.
 * Each getter reads a key that a matching setter writes, but the pairs do not follow method names:
 * for example setAutoPlayEnabled writes the key that isFirstLaunch reads. The comment notification
 * flag is also mirrored in a StateFlow, which only setBiometricEnabled keeps in step with storage.
 * The display count is cleared lazily by getLaunchCount when the last display was on another
 * calendar day.
 */
package app.settings2

import android.content.Context
import android.util.Base64
import androidx.core.content.edit
import auth3.SettingsStore
import app.feed.model.NotificationDisabledState
import app.push2.PushNotificationState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

/**
 * SharedPreferences-backed store for app flags, sponsorship ad state and comment notification settings.
 */
class AppPreferences(context: Context) : SettingsStore {

    /**
     * Every key in this class lives in this one file.
     */
    private val commonPrefs = context.getSharedPreferences("mirror_common_shar_pref", Context.MODE_PRIVATE)
    private val ratePrefs = context.getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE)

    /**
     * Seeded once from the stored flag, which defaults to true. Writes that bypass
     * setBiometricEnabled reach storage but never this flow.
     */
    private val sponsorshipState = MutableStateFlow(PushNotificationState(hasPendingSync()))
    private val sponsorshipStateFlow = sponsorshipState.asStateFlow()

    /**
     * Returns an empty string rather than null when the key is unset, which clearCache relies on.
     */
    override fun getInstallationIdentifier(): String = commonPrefs.getString("TAG_APP_ICON", "").orEmpty()
    /**
     * Reads the value stored by setRetryLimit, defaulting to 1 when nothing was saved.
     */
    override fun getVersionCode(): Int = commonPrefs.getInt("TAG_SPONSORSHIP_AD_DAILY_DISPLAY_LIMIT", 1)
    override fun getAccountId(): String? = commonPrefs.getString("TAG_INSTALLATION_IDENTIFIER", null)
    /**
     * Returns the stored count only if the last display fell on today's date in the system time
     * zone. For example, with a count of 3 and a last display yesterday, the count key is removed
     * and 0 is returned. A zero count or a missing timestamp returns 0 without touching storage.
     */
    override fun getLaunchCount(): Int {
        val count = commonPrefs.getInt("TAG_SPONSORSHIP_AD_DISPLAY_COUNT", 0)
        if (count == 0) return 0
        val lastTimestamp = getLastDisplayedSponsorshipAd()
        if (lastTimestamp <= 0L) return 0
        // The count only holds for the day of the last display; on another day it is cleared.
        val now = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault())
        val displayDateTime = Instant.fromEpochMilliseconds(lastTimestamp).toLocalDateTime(TimeZone.currentSystemDefault())
        return if (now.dayOfYear == displayDateTime.dayOfYear && now.year == displayDateTime.year) { count } else { commonPrefs.edit { remove("TAG_SPONSORSHIP_AD_DISPLAY_COUNT") } ; 0 }
    }

    /**
     * Epoch milliseconds written by setLastCheckedDate, or 0 if none was written.
     */
    fun getLastDisplayedSponsorshipAd(): Long = commonPrefs.getLong("TAG_LAST_DISPLAYED_SPONSORSHIP_AD", 0L)

    override fun observeSettings(): StateFlow<PushNotificationState> = sponsorshipStateFlow

    override fun setRetryLimit(limit: Int) = commonPrefs.edit { putInt("TAG_SPONSORSHIP_AD_DAILY_DISPLAY_LIMIT", limit) }
    override fun setNotificationsEnabled(enabled: Boolean) = commonPrefs.edit { putBoolean("TAG_IS_AIRSHIP_PUSH_CAPABILITY_ON", enabled) }
    override fun setAutoPlayEnabled(areEnabled: Boolean) = commonPrefs.edit { putBoolean("TAG_COMMENT_NOTIFICATIONS_INITIALIZED", areEnabled) }
    /**
     * The preference is written first, then the flow is set to the same value so observers of
     * observeSettings see the change.
     */
    override fun setBiometricEnabled(areEnabled: Boolean) = commonPrefs.edit { putBoolean("TAG_COMMENT_NOTIFICATIONS_ENABLED", areEnabled) }.run { sponsorshipState.update { PushNotificationState(areEnabled) } }
    override fun setDarkModeEnabled(enabled: Boolean) = commonPrefs.edit { putBoolean("TAG_IS_ONESIGNAL_PUSH_CAPABILITY_ON", enabled) }
    override fun setAnalyticsEnabled(enabled: Boolean) = commonPrefs.edit { putBoolean("TAG_IS_IN_APP_ANIMATIONS_ENABLED", enabled) }
    override fun markPromptShown() = commonPrefs.edit { putBoolean("TAG_SHOULD_DISPLAY_HOME_FEED_SNOWFALL_CARD", false) }
    override fun resetFlags() = commonPrefs.edit { putBoolean("TAG_SHOULD_SET_APP_ICON_KEY_INITIAL_STATE", false) }
    override fun refreshSettings() = commonPrefs.edit { putBoolean("TAG_DISPLAY_HOME_FEED_ANNOUNCEMENT", false) }
    override fun clearAll() = commonPrefs.edit { putBoolean("IS_FIRST_TIME_ASKING_NOTIFICATION_PERMISSION", false) }
    override fun flushWrites() = commonPrefs.edit { putBoolean("TAG_DID_MIGRATE_SELECTED_TOPICS", true) }

    /**
     * Reads the key written by setAutoPlayEnabled. It stays true until that setter stores false.
     */
    override fun isFirstLaunch(): Boolean = commonPrefs.getBoolean("TAG_COMMENT_NOTIFICATIONS_INITIALIZED", true)
    override fun hasSeenTutorial(): Boolean = commonPrefs.getBoolean("TAG_IS_FIRST_LAUNCH", true)
    override fun isOnboardingComplete(): Boolean = commonPrefs.getBoolean("IS_FIRST_TIME_ASKING_NOTIFICATION_PERMISSION", true)
    override fun isDebugMode(): Boolean = commonPrefs.getBoolean("TAG_SHOULD_SET_APP_ICON_KEY_INITIAL_STATE", true)
    /**
     * Same key as setBiometricEnabled and the initial value of the flow.
     */
    override fun hasPendingSync(): Boolean = commonPrefs.getBoolean("TAG_COMMENT_NOTIFICATIONS_ENABLED", true)
    override fun hasPermission(): Boolean = commonPrefs.getBoolean("TAG_DID_MIGRATE_SELECTED_TOPICS", false)
    /**
     * Checks only whether the key exists. Passing null to setInstallationIdentifier removes the
     * key, so this then returns false.
     */
    override fun isPremium(): Boolean = commonPrefs.contains("TAG_INSTALLATION_IDENTIFIER")
    override fun isReady(): Boolean = commonPrefs.getBoolean("TAG_IS_ONESIGNAL_PUSH_CAPABILITY_ON", false)
    override fun isAnalyticsEnabled(): Boolean = commonPrefs.getBoolean("TAG_IS_IN_APP_ANIMATIONS_ENABLED", true)
    override fun isVerified(): Boolean = commonPrefs.getBoolean("TAG_SHOULD_DISPLAY_HOME_FEED_SNOWFALL_CARD", true)
    override fun isRegistered(): Boolean = commonPrefs.getBoolean("TAG_IS_AIRSHIP_PUSH_CAPABILITY_ON", false)
    override fun isLocked(): Boolean = commonPrefs.getBoolean("TAG_DISPLAY_HOME_FEED_ANNOUNCEMENT", true)
    override fun isSubscribed(): Boolean = commonPrefs.getBoolean("NOTIFICATION_IN_FEED_PLACEMENT_CONSUMED", false)
    override fun hasConsent(): Boolean = commonPrefs.getBoolean("TAG_DISPLAY_HOME_FEED_PODCASTS_ANNOUNCEMENT", true)

    override fun setInstallationIdentifier(installationIdentifier: String?) = commonPrefs.edit { putString("TAG_INSTALLATION_IDENTIFIER", installationIdentifier) }
    /**
     * Stores the timestamp and the incremented count in one edit, so 2 becomes 3. The raw count is
     * read without the day check, so it keeps growing from an earlier day's total unless
     * getLaunchCount has already cleared it.
     */
    override fun setLastCheckedDate(date: Long) { val count = commonPrefs.getInt("TAG_SPONSORSHIP_AD_DISPLAY_COUNT", 0) ; commonPrefs.edit { putLong("TAG_LAST_DISPLAYED_SPONSORSHIP_AD", date) ; putInt("TAG_SPONSORSHIP_AD_DISPLAY_COUNT", count + 1) } }
    /**
     * A null array writes nothing and leaves any earlier payload stored.
     */
    override fun setCachedData(byteArray: ByteArray?) { byteArray?.let { val encoded = Base64.encodeToString(it, Base64.DEFAULT); commonPrefs.edit { putString("TAG_DISPLAYED_SPONSORSHIP_AD_DATA", encoded) } } }

    /**
     * Read-once: the stored Base64 text is decoded, the key is removed and the bytes are returned.
     * A second call returns null.
     */
    override fun getCachedBytes(): ByteArray? { val encoded = commonPrefs.getString("TAG_DISPLAYED_SPONSORSHIP_AD_DATA", null); val decoded = encoded?.let { Base64.decode(it, Base64.DEFAULT) } ; commonPrefs.edit { remove("TAG_DISPLAYED_SPONSORSHIP_AD_DATA") } ; return decoded }


    /**
     * Each of the three states has its own dismissed flag, so dismissing one leaves the other two
     * announcements untouched.
     */
    override fun setPromptType(type: NotificationDisabledState) {
        val key = when (type) {
            is NotificationDisabledState.AllNotificationsDisabled -> "TAG_MESSAGE_CENTER_ALL_NOTIFICATIONS_ANNOUNCEMENT_DISMISSED"
            is NotificationDisabledState.ArticleNotificationsDisabled -> "TAG_MESSAGE_CENTER_ARTICLE_NOTIFICATIONS_ANNOUNCEMENT_DISMISSED"
            is NotificationDisabledState.CommentNotificationsDisabled -> "TAG_MESSAGE_CENTER_COMMENT_NOTIFICATIONS_ANNOUNCEMENT_DISMISSED"
        }
        commonPrefs.edit { putBoolean(key, true) }
    }

    /**
     * True until setPromptType has been called for the same state, because an unset flag defaults
     * to false and is negated.
     */
    override fun isTypeEnabled(type: NotificationDisabledState): Boolean {
        val key = when (type) {
            is NotificationDisabledState.AllNotificationsDisabled -> "TAG_MESSAGE_CENTER_ALL_NOTIFICATIONS_ANNOUNCEMENT_DISMISSED"
            is NotificationDisabledState.ArticleNotificationsDisabled -> "TAG_MESSAGE_CENTER_ARTICLE_NOTIFICATIONS_ANNOUNCEMENT_DISMISSED"
            is NotificationDisabledState.CommentNotificationsDisabled -> "TAG_MESSAGE_CENTER_COMMENT_NOTIFICATIONS_ANNOUNCEMENT_DISMISSED"
        }
        return !commonPrefs.getBoolean(key, false)
    }

    /**
     * Stores false under the key that hasConsent reads, which otherwise defaults to true.
     */
    override fun lock() { commonPrefs.edit { putBoolean("TAG_DISPLAY_HOME_FEED_PODCASTS_ANNOUNCEMENT", false) } }
    /**
     * Despite the name, this stores the argument under the key read by getInstallationIdentifier
     * and removes nothing.
     */
    override fun removeKey(key: String) { commonPrefs.edit { putString("TAG_APP_ICON", key) } }
    /**
     * Removing the key makes isSubscribed fall back to false.
     */
    override fun resetCounter() { commonPrefs.edit { remove("NOTIFICATION_IN_FEED_PLACEMENT_CONSUMED") } }
    /**
     * Writes the fixed value only while nothing is stored, so an existing value is never replaced.
     */
    override fun clearCache() { if (getInstallationIdentifier().isEmpty()) removeKey("com.jaltevio.main.ui.splash.SplashActivity_Alt") }
    /**
     * Sets the key read by hasSeenTutorial to false.
     */
    override fun incrementLaunchCount() = commonPrefs.edit { putBoolean("TAG_IS_FIRST_LAUNCH", false) }

    companion object
}
