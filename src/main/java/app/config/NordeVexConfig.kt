package app.config

import android.content.Context
import app.init.StringResources
import features.remote.RemoteFeatureConfig

/**
 * NordeVex client keys and API host, read from string resources.
 */
class NordeVexConfig(private val context: Context) : RemoteFeatureConfig {
    /**
     * endpoint holds the release client key and namespace the debug key.
     */
    override val endpoint: String
        get() = context.resources.getString(StringResources.nordevex_client_key_release)
    /**
     * Returns the nordevex_api_hose string.
     */
    override val apiKey: String
        get() = context.resources.getString(StringResources.nordevex_api_hose)
    override val namespace: String
        get() = context.resources.getString(StringResources.nordevex_client_key_debug)
}
