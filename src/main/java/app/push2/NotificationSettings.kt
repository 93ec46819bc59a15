package app.push2

interface NotificationSettings {
    val isAlertsEnabled: Boolean
    val isPermissionGranted: Boolean
    fun isQuietHours(): Boolean
    fun resetSettings()
    fun setPermissionGranted(isOn: Boolean)
    fun setAlertsEnabled(on: Boolean)
}
