/*
 * Navigation requests from the premium list: open a subscription for a trigger, or open a tab for
 * a topic.
 */
package app.premium.ui

import com.jaltevio.domain.util.SubscriptionTrigger

sealed class PremiumNavigation {

    data class OpenSubscription(
        val trigger: SubscriptionTrigger,
    ) : PremiumNavigation()

    data class OpenTab(
        val destination: String,
        val premiumTopicName: String,
        val topicUrl: String
    ) : PremiumNavigation()
}
