/*
 * Routes a click on a premium feature row: an active feature reports itself with its display text,
 * while an inactive one asks for a subscription using the feature's own trigger.
 */
package com.jaltevio.premium.ui.express

import com.jaltevio.domain.util.SubscriptionTrigger

internal class ArticleClickAction(
    private val feature: ExpressPremiumFeature,
    private val onFeatureClick: (ExpressPremiumFeature, String) -> Unit,
    private val text: String,
    private val onSubscriptionRequired: (SubscriptionTrigger) -> Unit
) : Function0<Unit> {
    override fun invoke() = onClick()

    fun onClick() {
        if (feature.active) {
            onFeatureClick(feature, text)
        } else {
            onSubscriptionRequired(feature.subscriptionTrigger)
        }
    }
}
