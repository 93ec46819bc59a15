package app.theme

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import appearance.AppTheme
import appearance.SettingsStore
import appearance.SnowfallSettings
import java.time.Month
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.datetime.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

/**
 * The delegate keeps one DataStore per process for the name "settings"; a second delegate with
 * the same name in the process would fail, so it is declared once, outside the class.
 */
private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(
    name = "settings",
)

class SettingsPreferences(private val context: Context) : SettingsStore {

    override val themeFlow: Flow<AppTheme> =
        context.dataStore.data.map { preferences ->
            AppTheme.entries.getOrElse(preferences[themeKey] ?: -1) { AppTheme.SystemDefault }
        }

    // The stored snowfall setting only applies in December; otherwise the defaults are emitted.
    override val snowfall: Flow<SnowfallSettings> = flow {
        // The month is checked once when collection starts, so a collector running across the end
        // of December keeps the mode it began with.
        if (isDecember) {
            snowfallSettingFlow.collect(this)
        } else {
            emit(SnowfallSettings())
        }
    }

    /**
     * Inside December snowfall is always enabled and only the stored flag varies, defaulting to
     * true when nothing has been saved.
     */
    private val snowfallSettingFlow: Flow<SnowfallSettings> =
        context.dataStore.data.map { preferences ->
            SnowfallSettings(true, preferences[snowfallKey] ?: true)
        }

    override suspend fun saveSnowfall(snowing: Boolean) {
        context.dataStore.edit { preferences ->
            preferences[snowfallKey] = snowing
        }
    }

    override suspend fun saveTheme(theme: AppTheme) {
        context.dataStore.edit { preferences ->
            preferences[themeKey] = theme.ordinal
        }
    }

    private val isDecember: Boolean
        get() = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).month == Month.DECEMBER

    companion object {
        private val themeKey = intPreferencesKey("theme")
        private val snowfallKey = booleanPreferencesKey("snowfall")
    }
}
