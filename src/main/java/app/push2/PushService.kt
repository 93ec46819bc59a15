/*
 * One push provider backend: subscription toggle, refresh, and adding or removing tags.
 */
package app.push2

interface PushService {
    val type: PushProvider
    fun setSubscribed(enabled: Boolean)
    fun refresh()
    fun addTag2(key: String)
    fun removeTag(key: String)
}
