/*
 * Exposes theme and snowfall as flows and updates them through suspending setters.
 */
package app.settings3

import kotlinx.coroutines.flow.Flow

interface SettingsRepository {
    fun observeTheme(): Flow<Theme>
    suspend fun setTheme(theme: Theme)

    fun observeSnowfall(): Flow<Snowfall>
    suspend fun setSnowing(snowing: Boolean)
}
