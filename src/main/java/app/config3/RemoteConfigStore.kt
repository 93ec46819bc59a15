/*
 * Keeps one remote config in preferences under a fixed key, with an in-memory copy that is loaded
 * on first read and replaced on each changed write, all under one lock.
 */
package app.config3

import app.remoteconfig.RemoteConfig
import app.storage.PreferenceStore

internal class RemoteConfigStore(private val preferences: PreferenceStore) {
    companion object {
        private const val REMOTE_CONFIG_KEY = "com.urbanairship.config.REMOTE_CONFIG_KEY"
    }

    private val lock = Any()
    private var cachedConfig: RemoteConfig? = null

    fun getConfig(): RemoteConfig {
        synchronized(lock) {
            return cachedConfig ?: RemoteConfig.fromJson(preferences.getJsonValue(REMOTE_CONFIG_KEY)).also {
                cachedConfig = it
            }
        }
    }

    fun updateConfig(config: RemoteConfig): Boolean {
        synchronized(lock) {
            // An update that arrives before any read compares against null, so it counts as a
            // change and is written even if preferences already hold an equal value.
            if (config != cachedConfig) {
                cachedConfig = config
                preferences.put(REMOTE_CONFIG_KEY, config)
                return true
            }
        }
        return false
    }
}
