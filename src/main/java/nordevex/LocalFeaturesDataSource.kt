/*
 * Persists remote features as JSON strings in a preferences DataStore and reads them back as a
 * flow. Writes run asynchronously on a private scope, and reads go through FeaturesFlow, which
 * reports only known names and marks each one on.
 */
package nordevex

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import features.remote.RemoteFeature
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Stores features locally in [Preferences].
 */
class LocalFeaturesDataSource(
    private val context: Context
) {

    /**
     * SupervisorJob keeps one failed write from cancelling the scope the DataStore also runs in.
     */
    private val scope = CoroutineScope(SupervisorJob())

    /**
     * An unreadable file is replaced by empty preferences instead of failing reads.
     */
    private val dataStore: DataStore<Preferences> = PreferenceDataStoreFactory.create(
        corruptionHandler = ReplaceFileCorruptionHandler { emptyPreferences() },
        scope = scope,
        produceFile = { getPrefsFile(context) }
    )

    /**
     * Equal consecutive snapshots are skipped, so collectors get no repeated identical lists.
     */
    private val features: Flow<List<RemoteFeature>> = FeaturesFlow(dataStore.data.distinctUntilChanged())

    /**
     * Returns before the write happens; isOn is not stored.
     */
    fun saveFeatures(features: List<RemoteFeature>) {
        Timber.d("Remote features persisted: $features")
        scope.launch {
            dataStore.edit { prefs ->
                if (features.isEmpty()) {
                    // An empty list wipes every stored key.
                    prefs.clear()
                } else {
                    // Listed names are added or overwritten, while names missing from the list
                    // keep their old values.
                    features.forEach { feature ->
                        prefs[stringPreferencesKey(feature.featureName)] = feature.value.toString()
                    }
                }
            }
        }
    }

    fun clearFeatures() {
        scope.launch {
            dataStore.edit { prefs -> prefs.clear() }
        }
    }

    fun getFeatures(): Flow<List<RemoteFeature>> = features

    private companion object {
        private const val PREFS_FILE_NAME = "nordevex_prefs"

        private fun getPrefsFile(context: Context) = context.preferencesDataStoreFile(
            PREFS_FILE_NAME
        )
    }
}
