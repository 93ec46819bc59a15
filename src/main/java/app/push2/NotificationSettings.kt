/*
 * Mutable alert and permission flags, a migration flag, and a reset.
 */
package app.push2

interface NotificationSettings {
    var isAlertsEnabled: Boolean
    var isPermissionGranted: Boolean
    val isMigratedUser: Boolean
    fun resetSettings()
}
