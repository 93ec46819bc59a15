/*
 * Reads the theme and UI settings from AppSettings and writes the user's changes back to it. Each
 * write runs in viewModelScope, so it is cancelled when the ViewModel is cleared.
 */
package app.theme

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.settings.AppSettings
import appearance.AppTheme as ThemeSetting
import app.settings.UiState
import app.analytics3.PersonalisationTracker
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class AppThemeViewModel(
    private val appSettings: AppSettings,
    private val analyticsTracker: PersonalisationTracker,
) : ViewModel() {

    /**
     * Obtained once at construction, so every call to getTheme returns this same flow instance.
     */
    private val themeFlow = appSettings.themeSetting()

    fun getTheme(): Flow<ThemeSetting> {
        return themeFlow
    }

    fun toggleTheme(theme: ThemeSetting) {
        viewModelScope.launch {
            appSettings.setTheme(theme)
            // The setting is stored first and then applied, both in the same coroutine.
            ThemeApplier.applyTheme(theme)
        }
    }
    /**
     * Collects upstream only while subscribed and exposes a default UiState() until the first
     * value arrives.
     */
    val uiState: StateFlow<UiState> = appSettings.uiSettings()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), UiState())

    fun toggleSnowfall(enabled: Boolean) {
        viewModelScope.launch {
            appSettings.setSnowfall(enabled)
            // Analytics are recorded only after the setting has been stored.
            analyticsTracker.trackSettingToggled(on = enabled, trigger = PersonalisationTracker.PersonalisationTrigger.AppTheme)
        }
    }
}
