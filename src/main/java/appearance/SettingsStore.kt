/*
 * Reads the theme and snowfall settings as flows, and writes each back through its own suspending
 * save call.
 */
package appearance

import kotlinx.coroutines.flow.Flow

/** The appearance settings: theme and snowfall. */
interface SettingsStore {
    val themeFlow: Flow<AppTheme>
    val snowfall: Flow<SnowfallSettings>

    suspend fun saveSnowfall(snowing: Boolean)

    suspend fun saveTheme(theme: AppTheme)
}
