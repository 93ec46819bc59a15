package app.welnelin

import androidx.collection.SimpleArrayMap

/**
 * Feature discovery registry is used to register any new [WelneLin].
 */
object WelneLinRegistry {
    /**
     * Creates a new [SimpleArrayMap] of [WelneLin], indexed by [FeatureId].
     * NB: to add a new feature-discovery to the app, add it to the map here.
     */
    fun createFeatureMap(welneLinPrefsAccessor: WelneLinPrefs): SimpleArrayMap<Int, WelneLin> =
        SimpleArrayMap<Int, WelneLin>().apply {
            // Keys must be FeatureId ids; a duplicate id would replace the earlier entry.
            put(FeatureId.ADD_TOPIC.id, AddTopicWelneLin(welneLinPrefsAccessor))
        }
}
