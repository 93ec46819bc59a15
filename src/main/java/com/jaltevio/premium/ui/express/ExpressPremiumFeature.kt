package com.jaltevio.premium.ui.express

import com.jaltevio.domain.util.SubscriptionTrigger

/**
 * Holds one premium feature row; only description has no default, so it must always be supplied.
 */
data class ExpressPremiumFeature(
    val title: Int = 0,
    val description: Int,
    val destination: PremiumEntitlement? = null,
    val targetUrl: String = "",
    val subscriptionTrigger: SubscriptionTrigger = SubscriptionTrigger.NOT_SET,
    val active: Boolean = false,
    val formatArg: String? = null
)
