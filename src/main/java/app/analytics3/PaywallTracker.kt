/*
 * Declares paywall purchase-flow callbacks; each carries the PaywallTrigger that opened the
 * paywall, purchase events add the SubscriptionTerm, and errors an integer code.
 */
package app.analytics3

interface PaywallTracker {
    fun trackPurchaseStart(trigger: PaywallTrigger, term: SubscriptionTerm)
    fun trackPaywallDismiss(trigger: PaywallTrigger)
    fun trackPurchaseSuccess(trigger: PaywallTrigger, term: SubscriptionTerm)
    fun trackPurchaseError(trigger: PaywallTrigger, term: SubscriptionTerm, errorCode: Int)
}
