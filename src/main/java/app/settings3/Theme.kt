/*
 * The three theme choices that SettingsRepository observes and stores.
 */
package app.settings3

enum class Theme {
    Light,
    Dark,
    SystemDefault
}
