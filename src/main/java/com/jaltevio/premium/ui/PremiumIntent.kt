/*
 * Defines the closed set of user actions that the premium screen passes to
 * PremiumViewModel.dispatch, which matches each one to analytics calls, navigation events or
 * background repository work.
 */
package com.jaltevio.premium.ui

import com.jaltevio.domain.util.SubscriptionTrigger

internal sealed class PremiumIntent {
    data class UpdatePremiumTopics(val premiumTopicsItems: List<Pair<String, String>>) : PremiumIntent()
    data class OpenSubscription(val trigger: SubscriptionTrigger) : PremiumIntent()
    data object OpenAppIcons                                    : PremiumIntent()
    data object OpenWelveRix                                  : PremiumIntent()
    data object OpenPuzzles                                     : PremiumIntent()
    data object SubscriptionSuccessHandled                      : PremiumIntent()
    data object TrackPremiumTabOpened                           : PremiumIntent()
    /**
     * destination is only used to build the fallback route when topicUrl resolves to an empty
     * string.
     */
    data class OpenPremiumTopic(
        val destination: String,
        val topicName: String,
        val topicUrl: String
    ) : PremiumIntent()
}
