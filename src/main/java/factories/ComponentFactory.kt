/*
 * Resolves services from provider objects. Each function returns its provider's resolve() result
 * as the declared type. The same PurchaseServiceProvider type serves both the subscription and
 * account functions, and the call's declared type decides the result.
 */
package factories

import app.piano.PianoService
import app.subscription4.SubscriptionManager
import subscription2.PremiumAccessService
import subscription2.PurchaseService

object ComponentFactory {
    fun createSubscriptionRepository(factory: PurchaseService.PurchaseServiceProvider): SubscriptionManager {
        return factory.resolve()
    }

    fun createAccountRepository(factory: PurchaseService.PurchaseServiceProvider): PurchaseService {
        return factory.resolve()
    }

    fun createBillingRepository(factory: PremiumAccessService.PremiumAccessProvider): PremiumAccessService {
        return factory.resolve()
    }

    fun createAdsManager(factory: PianoService.PianoServiceProvider): PianoService {
        return factory.resolve()
    }
}
