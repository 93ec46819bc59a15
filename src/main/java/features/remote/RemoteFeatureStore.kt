/*
 * Initializes, exposes an enabled StateFlow, and suspends to fetch a RemoteFeature by name,
 * possibly null.
 */
package features.remote

import kotlinx.coroutines.flow.StateFlow

interface RemoteFeatureStore {
    fun initialize()
    val enabledFlow: StateFlow<Boolean>
    suspend fun fetchFeature(featureName:String):RemoteFeature?
}
