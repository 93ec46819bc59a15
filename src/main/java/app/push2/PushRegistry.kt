/*
 * Initializable registry exposing push services, an optional token, an enabled switch and tag
 * keys.
 */
package app.push2

import app.util.Initializable

interface PushRegistry : Initializable {
    fun getServices(): List<PushService>
    fun getToken(): String?
    fun setEnabled(enabled: Boolean)
    fun setTagKeys(keySet: Set<String>)
}
