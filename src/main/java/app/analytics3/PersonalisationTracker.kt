/*
 * Reports a personalisation setting switched on or off, naming it through PersonalisationTrigger's
 * analyticsName, and also exposes reset.
 */
package app.analytics3

interface PersonalisationTracker {
    fun reset()

    fun trackSettingToggled(on: Boolean, trigger: PersonalisationTrigger)

    enum class PersonalisationTrigger(val analyticsName: String) {
        HomeFeed("home feed"),
        AppTheme("app theme")
    }
}
