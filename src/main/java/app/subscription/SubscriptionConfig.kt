/*
 * Subscription settings that are each nullable, so any of them may be absent independently.
 */
package app.subscription

interface SubscriptionConfig {
    val paywallConfig: PaywallConfig?
    val canSubscribe: Boolean?
    val canCancel: Boolean?
}
