/*
 * Sits in front of the config store: reads pass straight through, and a pushed config reaches
 * listeners only when the store reports it as a change.
 */
package app.config3

import app.remoteconfig.RemoteConfig
import app.storage.PreferenceStore
import java.util.concurrent.CopyOnWriteArrayList

internal class RemoteConfigManager(dataStore: PreferenceStore) {

    private val store = RemoteConfigStore(dataStore)
    /**
     * Copy-on-write, so each notification loop iterates a snapshot and is not disturbed by
     * listeners added during it.
     */
    private val listeners = CopyOnWriteArrayList<Config.RemoteConfigListener>()

    fun addListener(listener: Config.RemoteConfigListener) {
        listeners.add(listener)
    }

    fun getConfig(): RemoteConfig {
        return store.getConfig()
    }

    fun updateConfig(config: RemoteConfig) {
        if (store.updateConfig(config)) {
            listeners.forEach { it.onConfigUpdated() }
        }
    }
}
