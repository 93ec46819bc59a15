/*
 * Contract for a push subscription: opting in and out, registering observers, and reading its
 * opt-in state and nullable token.
 */
package pushsubscription

/**
 * Represents the push subscription
 * */
interface PushSubscription: Identifiable {
    fun optIn()
    fun optOut()
    fun addObserver(observer: PushSubscriptionObserver)
    fun removeObserver(observer: PushSubscriptionObserver)

    val optedIn: Boolean
    val token: String?
}
