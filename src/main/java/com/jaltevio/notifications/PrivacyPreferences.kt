/*
 * Keeps notification-related flags in a private SharedPreferences file and exposes them as
 * NotificationSettings properties. Every getter reads straight from the file with a default, so
 * nothing is cached. Setters write asynchronously, both through apply and through the core-ktx
 * edit block, which applies by default.
 */
package com.jaltevio.notifications

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import app.push2.NotificationSettings

class PrivacyPreferences @Inject constructor(
    @ApplicationContext context: Context
) : NotificationSettings {

    private val preferences: SharedPreferences = context.getSharedPreferences(
        PREFERENCES_PRIVACY_NAME,
        Context.MODE_PRIVATE
    )

    /**
     * Defaults to true when never written, so a fresh install counts as granted until it is set to
     * false.
     */
    override var isPermissionGranted: Boolean
        get() = preferences.getBoolean(KEY_NOTIFICATIONS_ENABLED, true)
        set(value) {
            preferences.edit().putBoolean(KEY_NOTIFICATIONS_ENABLED, value).apply()
        }

    override var isAlertsEnabled: Boolean
        get() = preferences.getBoolean(KEY_FIRST_TIME_ACHIEVEMENTS, false)
        set(on: Boolean) {
            preferences.edit {
                putBoolean(KEY_FIRST_TIME_ACHIEVEMENTS, on)
            }
        }

    override val isMigratedUser: Boolean
        get() = preferences.getBoolean(KEY_USER_RESET_PREFS, false)

    /**
     * Only sets the migrated marker to true; nothing in this class clears it, and other keys are
     * left untouched.
     */
    override fun resetSettings() {
        preferences.edit {
            putBoolean(KEY_USER_RESET_PREFS, true)
        }
    }

    companion object {
        private const val PREFERENCES_PRIVACY_NAME = "privacy_prefs"
        const val KEY_NOTIFICATIONS_ENABLED =
            "KEY_NOTIFICATIONS_ENABLED"
        const val KEY_FIRST_TIME_ACHIEVEMENTS =
            "is_airship_enabled"
        const val KEY_USER_RESET_PREFS = "is_migrated_user"
    }
}
