/*
 * Wires the external link router, deep link listener, domain checker and subscription manager into
 * a DeepLinkHandler, exposed only as an IntentHandler. Names shift on the way in: the router
 * becomes its navigation and the listener its analyticsRepository.
 */
package app.di4

import app.analytics3.DeepLinkListener
import app.logging.DomainChecker
import app.navigation3.DeepLinkHandler
import app.subscription4.SubscriptionManager
import intent.IntentHandler
import links.ExternalLinkRouter

object LinkDispatcherModule {

    fun createLinkDispatcher(
        linkDispatcherNavigatable: ExternalLinkRouter,
        analyticsRepository: DeepLinkListener,
        domainChecker: DomainChecker,
        subscriptionRepository: SubscriptionManager
    ): IntentHandler =
        DeepLinkHandler(
            navigation = linkDispatcherNavigatable,
            analyticsRepository = analyticsRepository,
            domainChecker = domainChecker,
            subscriptionRepository = subscriptionRepository
        )
}
