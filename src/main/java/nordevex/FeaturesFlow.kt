/*
 * Turns each stored preferences snapshot into a list of remote features, keeping only known names
 * that have a stored string. Each string is parsed as JSON and wrapped in a feature marked on.
 */
package nordevex

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import features.RemoteFeatureKeys
import features.remote.RemoteFeature
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

/**
 * Maps stored preferences to the known remote features that have a stored value.
 */
internal class FeaturesFlow(val source: Flow<Preferences>) : Flow<List<RemoteFeature>> {

    override suspend fun collect(collector: FlowCollector<List<RemoteFeature>>) {
        // A new list is emitted for every upstream snapshot; malformed JSON in any stored value
        // throws and ends this collection.
        source.collect { prefs ->
            collector.emit(
                RemoteFeatureKeys.names()
                    .flatMap { featureId ->
                        val prefKey = stringPreferencesKey(featureId)
                        // An absent key gives an empty list that flatMap drops; stored "true"
                        // becomes value true with isOn true.
                        prefs[prefKey]?.let { data ->
                            val element = Json.decodeFromString<JsonElement>(data)
                            listOf(
                                RemoteFeature(
                                    featureName = featureId,
                                    isOn = true,
                                    value = element
                                )
                            )
                        } ?: emptyList()
                    }
            )
        }
    }
}
