/*
 * Stand-in for the GrowthBook Kotlin SDK (com.sdk.growthbook; not served). It fetches the feature
 * definitions from `{host}/api/features/{apiKey}` (JSON `{"features": {name: {"defaultValue": …}}}`)
 * and evaluates each feature to its default value; targeting rules and experiments are not
 * evaluated here.
 */
package com.sdk.growthbook

import com.sdk.growthbook.model.GBFeatureResult
import com.sdk.growthbook.model.GBFeatureSource
import com.sdk.growthbook.network.GBNetworkDispatcherOkHttp
import com.sdk.growthbook.utils.GBError
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.jsonObject
import kotlin.concurrent.thread

class GrowthBookSDK internal constructor(
    private val hostURL: String,
    private val apiKey: String,
    private val networkDispatcher: GBNetworkDispatcherOkHttp,
    private val refreshHandler: ((Boolean, GBError?) -> Unit)?,
) {
    @Volatile
    private var features: JsonObject = JsonObject(emptyMap())

    /** Fetches the features again in the background, then reports through the refresh handler. */
    fun refreshCache() {
        thread(name = "GrowthBook-refresh", isDaemon = true) {
            try {
                val body = networkDispatcher.get("${hostURL.trimEnd('/')}/api/features/$apiKey")
                features = Json.parseToJsonElement(body).jsonObject["features"]?.jsonObject ?: JsonObject(emptyMap())
                android.util.Log.i("GrowthBook", "features from $hostURL: ${features.keys}")
                refreshHandler?.invoke(true, null)
            } catch (e: Exception) {
                android.util.Log.i("GrowthBook", "features from $hostURL failed: $e")
                refreshHandler?.invoke(false, GBError(e.message ?: e.toString()))
            }
        }
    }

    fun feature(id: String): GBFeatureResult {
        val definition = features[id] as? JsonObject
            ?: return GBFeatureResult(JsonNull, false, GBFeatureSource.unknownFeature)
        val value: JsonElement = definition["defaultValue"] ?: JsonNull
        return GBFeatureResult(value, isOn(value), GBFeatureSource.defaultValue)
    }

    /** GrowthBook's truthiness: null, false, 0 and "" are off; anything else is on. */
    private fun isOn(value: JsonElement): Boolean = when (value) {
        is JsonNull -> false
        is JsonPrimitive -> when {
            value.isString -> value.content.isNotEmpty()
            value.booleanOrNull != null -> value.booleanOrNull!!
            else -> (value.doubleOrNull ?: 0.0) != 0.0
        }
        else -> true
    }
}
