/*
 * State flows one way from AppSettings; the view model keeps no copy of its own.
 */
package snowfall

import app.settings.AppSettings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The snowfall card's state over the saved settings; switching it saves the setting, which the
 * state then follows.
 */
class SnowfallViewModel(private val appSettings: AppSettings) {

    /**
     * map does not drop repeats, so every uiSettings emission yields a new SnowfallState.
     */
    val state: Flow<SnowfallState> =
        appSettings.uiSettings().map { SnowfallState(isEnabled = it.snowfallEnabled) }

    suspend fun setEnabled(isEnabled: Boolean) = appSettings.setSnowfall(isEnabled)
}
