/*
 * Holds the preference key under which the instance id string is stored.
 */
package solterel

import androidx.datastore.preferences.core.stringPreferencesKey

internal object PrefsKeys {
    val instanceIdKey = stringPreferencesKey("instanceId")
}
