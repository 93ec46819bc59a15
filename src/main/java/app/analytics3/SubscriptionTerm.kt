/*
 * Lists subscription lengths with a lower-case label in value, passed with purchase events to
 * PaywallTracker.
 */
package app.analytics3

enum class SubscriptionTerm(val value: String) {
    MONTHLY("monthly"),
    ANNUAL("annual"),
    OTHER("")
}
