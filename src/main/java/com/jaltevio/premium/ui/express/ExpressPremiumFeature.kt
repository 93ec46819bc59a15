package com.jaltevio.premium.ui.express

import com.jaltevio.domain.util.SubscriptionTrigger

/**
 * Holds one premium feature row; only text has no default, so it must always be supplied.
 */
data class ExpressPremiumFeature(
    val title: Int = 0,
    val text: Int,
    val destination: PremiumEntitlement? = null,
    val targetUrl: String = "",
    val trigger: SubscriptionTrigger = SubscriptionTrigger.NOT_SET,
    val isSubscribed: Boolean = false,
    val flavorEditName: String? = null
)
