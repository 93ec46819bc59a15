package app.settings

import appearance.AppTheme as Theme

/** What the app-theme screen shows: the chosen theme and the snowfall card. */
data class UiState(
    val theme: Theme = Theme.SystemDefault,
    val showSnowfall: Boolean = false,
    val snowfallEnabled: Boolean = false,
)
