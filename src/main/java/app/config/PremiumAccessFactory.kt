/*
 * Returns whatever paywall provider the given PremiumAccessProvider supplies, unchanged.
 */
package app.config

import app.subscription.PaywallProvider
import premium.PremiumAccessProvider

object PremiumAccessFactory {
    fun getPremiumAccess(premiumAccessProvider: PremiumAccessProvider): PaywallProvider {
        return premiumAccessProvider.getProvider()
    }
}
