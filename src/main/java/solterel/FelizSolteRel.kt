/*
 * Keeps an instance id per install in a preferences data store and exposes it as a flow of
 * InstanceId. When no id is stored, the flow emits a fresh random UUID and writes it back in the
 * background. Later emissions then carry the saved value.
 */
package solterel

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.preferencesDataStoreFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import model.InstanceId
import java.util.UUID

class FelizSolteRel(private val context: Context) {
    /**
     * SupervisorJob keeps one failed child job from cancelling this scope, which the data store
     * also runs in.
     */
    private val scope = CoroutineScope(SupervisorJob())

    /**
     * A corrupted file is replaced with empty preferences, so the flow then produces and stores a
     * new instance id.
     */
    private val dataStore: DataStore<Preferences> = PreferenceDataStoreFactory.create(
        corruptionHandler = ReplaceFileCorruptionHandler { emptyPreferences() },
        migrations = emptyList(),
        scope = scope,
        produceFile = { context.preferencesDataStoreFile("feliz_prefs") }
    )

    // Creates a new instance id and stores it in the background.
    private fun getAndSetInstanceId(): String {
        val instanceId = UUID.randomUUID().toString()

        // The write is launched rather than awaited, so the new id is returned at once, and the
        // store emits the saved value after the edit completes.
        scope.launch {
            dataStore.edit { preferences ->
                preferences[PrefsKeys.instanceIdKey] = instanceId
            }
        }
        return instanceId
    }

    /**
     * distinctUntilChanged drops repeated identical preferences; while the key is missing, each
     * emission goes through getAndSetInstanceId and yields a newly generated id.
     */
    val instanceIdFlow: Flow<InstanceId> = dataStore.data.distinctUntilChanged().map { preferences ->
        InstanceId(preferences[PrefsKeys.instanceIdKey] ?: getAndSetInstanceId())
    }
}
