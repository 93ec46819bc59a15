/*
 * Passes reads and writes straight through to SettingsStore. The theme and the snowfall flag are
 * saved separately. uiSettings merges the two stored flows into one UiState, which re-emits
 * whenever either changes.
 */
package app.settings

import appearance.AppTheme as Theme
import appearance.SettingsStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/**
 * The app-theme screen's view of the saved settings.
 */
class AppSettings(private val preferences: SettingsStore) {

    fun themeSetting(): Flow<Theme> = preferences.themeFlow

    suspend fun setTheme(theme: Theme) = preferences.saveTheme(theme)

    /** The theme with the snowfall card's state: offered (in December) and switched on. */
    fun uiSettings(): Flow<UiState> =
        combine(preferences.themeFlow, preferences.snowfall) { theme, snowfall ->
            UiState(theme, snowfall.showSnowfall, snowfall.snowfallEnabled)
        }

    /**
     * Only the switched-on flag is written. Whether the card is offered comes from the store's own
     * snowfall state.
     */
    suspend fun setSnowfall(enabled: Boolean) = preferences.saveSnowfall(enabled)
}
