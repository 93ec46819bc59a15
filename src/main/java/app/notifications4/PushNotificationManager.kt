/*
 * Holds the active push services and fans calls out to them. initialize adds the OneSignal service
 * once user settings are ready and the Airship service once the user is registered, each at most
 * once. It then refreshes every added service and runs a OneSignal migration step when needed.
 * Token and tag calls reach only the Airship service.
 */
package app.notifications4

import auth3.SettingsStore
import app.push2.NotificationSettings
import app.push2.PushRegistry
import app.push2.PushService
import com.jaltevio.notifications.onesignal.OneSignalNotificationService
import javax.inject.Provider
import logging.Logger
import notifications2.AirshipPushManager

class PushNotificationManager(
    private val airshipNotificationsService: Provider<AirshipPushManager>,
    private val oneSignalNotificationsService: Provider<OneSignalNotificationService>,
    private val userPrefs: SettingsStore,
    private val privacyPrefs: NotificationSettings
) : PushRegistry {
    /**
     * Grows only in initialize; servicesView is the same list typed read-only, so getServices
     * callers see later additions.
     */
    private val services: MutableList<PushService> = ArrayList()
    private val servicesView: List<PushService> = services

    /**
     * For example, settings ready, alerts off and permission granted gives true; any other
     * combination gives false.
     */
    private fun shouldMigrate(): Boolean =
        userPrefs.isReady()&& !privacyPrefs.isAlertsEnabled && privacyPrefs.isPermissionGranted


    /**
     * Reaches only services added so far; before initialize the list is empty and this does
     * nothing.
     */
    override fun setEnabled(enabled: Boolean) {
        this.services.forEach {
            it.setSubscribed(enabled)
        }
    }

    override fun getServices(): List<PushService> = this.servicesView

    /**
     * Returns the token of the Airship service, or null if that service has not been added.
     */
    override fun getToken(): String? {
        return this.services.filterIsInstance<AirshipPushManager>()
            .firstOrNull()?.getToken()
    }

    /**
     * Sets the current push tag keys on the Airship service, if it has been added.
     * @param keySet Set of keys represented as strings
     */
    override fun setTagKeys(keySet: Set<String>) {
        this.services.filterIsInstance<AirshipPushManager>()
            .firstOrNull()?.setTags(keySet)
    }

    override fun initialize() {
        if (userPrefs.isReady()) {
            if (services.none { it is OneSignalNotificationService }) {
                services.add(oneSignalNotificationsService.get())
            }
        }

        if (userPrefs.isRegistered()) {
            if (services.none { it is AirshipPushManager }) {
                services.add(airshipNotificationsService.get())
            }
        }

        services.forEach { it.refresh() }

        // shouldMigrate requires isReady, which also adds the OneSignal service above, so
        // firstOrNull finds it here.
        if (shouldMigrate()) {
            services.filterIsInstance<OneSignalNotificationService>()
                .firstOrNull()?.apply {
                    Logger.tag("PushNotifications").log("Airship user migrated")
                    markMigratedUser()
                    privacyPrefs.resetSettings()
                }
        }
    }
}
