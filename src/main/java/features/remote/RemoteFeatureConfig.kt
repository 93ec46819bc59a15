/*
 * Exposes three read-only string settings: endpoint, apiKey and namespace.
 */
package features.remote

interface RemoteFeatureConfig {
    val endpoint: String
    val apiKey: String
    val namespace: String
}
