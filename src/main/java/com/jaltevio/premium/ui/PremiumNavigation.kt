/*
 * Closed set of navigation events for the premium screen, so a when over it can be exhaustive;
 * object cases carry nothing, while topic and subscription cases carry the values their
 * destination needs.
 */
package com.jaltevio.premium.ui

import com.jaltevio.domain.util.SubscriptionTrigger

sealed class PremiumNavigation {
    data object OpenAppIcons : PremiumNavigation()
    data object OpenWelveRix : PremiumNavigation()
    data object OpenPuzzles : PremiumNavigation()
    data class OpenPremiumTopic(val topicName: String, val topicKey: String) : PremiumNavigation()
    data class OpenSubscription(val trigger: SubscriptionTrigger) : PremiumNavigation()
    data object PurchaseSuccessful : PremiumNavigation()
}
