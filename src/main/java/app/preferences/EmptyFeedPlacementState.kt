/*
 * Subscription configuration with every value null: no subscribe flag, no cancel flag and no
 * paywall configuration.
 */
package app.preferences

import app.subscription.PaywallConfig
import app.subscription.SubscriptionConfig

class EmptyFeedPlacementState : SubscriptionConfig {
    override val canSubscribe: Boolean? = null
    override val canCancel: Boolean? = null
    override val paywallConfig: PaywallConfig? = null
}
