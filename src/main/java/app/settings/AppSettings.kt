package app.settings

import app.settings3.Theme
import app.theme.ThemePreferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/**
 * The app-theme screen's view of the saved settings.
 */
class AppSettings(private val preferences: ThemePreferences) {

    fun themeSetting(): Flow<Theme> = preferences.themeFlow

    suspend fun setTheme(theme: Theme) = preferences.saveTheme(theme)

    /** The theme with the snowfall card's state: offered (in December) and switched on. */
    fun uiSettings(): Flow<UiState> =
        combine(preferences.themeFlow, preferences.snowfall) { theme, snowfall ->
            UiState(theme, snowfall.isSnowfallEnabled, snowfall.isSnowing)
        }

    suspend fun setSnowfall(enabled: Boolean) = preferences.saveSnowfall(enabled)
}
