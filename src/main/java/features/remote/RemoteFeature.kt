package features.remote

import kotlinx.serialization.json.JsonElement

/**
 * Represents a remote feature flag
 *
 * @property featureName The name/key of the feature flag
 * @property isOn Whether the feature flag is enabled
 * @property value Optional additional value associated with the flag
 */
data class RemoteFeature(
    val featureName: String,
    val isOn: Boolean,
    val value: JsonElement?
)
