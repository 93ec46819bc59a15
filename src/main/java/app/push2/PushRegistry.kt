package app.push2

import app.util.Initializable

interface PushRegistry : Initializable {
    val services: List<PushService>
    val token: String
    fun setEnabled(enabled: Boolean)
    fun setTagKeys(keySet: Set<String>)
}
