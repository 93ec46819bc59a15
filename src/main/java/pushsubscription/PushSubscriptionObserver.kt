/*
 * Callback contract that receives a SubscriptionChange describing a push subscription change.
 */
package pushsubscription

interface PushSubscriptionObserver {
    fun onPushSubscriptionChange(state: SubscriptionChange)
}
