package app.theme

import app.settings3.Snowfall
import app.settings3.Theme
import kotlinx.coroutines.flow.Flow

/**
 * The saved app-theme setting and the December snowfall toggle, kept across restarts.
 */
interface ThemePreferences {
    val themeFlow: Flow<Theme>
    val snowfall: Flow<Snowfall>

    suspend fun saveTheme(theme: Theme)

    suspend fun saveSnowfall(snowing: Boolean)
}
