/*
 * Renders the included-features row of a lazy list from a fixed feature list and the subscription
 * flag read from state. Feature taps and paywall requests go to view model callbacks.
 */
package com.jaltevio.premium.ui.express

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

class ExpressPremiumFeatureListItem(
    private val features: List<ExpressPremiumFeature>,
    private val viewModel: ExpressPremiumViewModel,
    private val state: State<PremiumState>

) {
    @Composable
    fun LazyItemScope.renderItem() {
        val subscriptionState = state.unwrapSubscriptionState()
        ExpressPremiumWhatIncluded(
            isSubscribed = subscriptionState.isSubscribed,
            features = features,
            onFeatureClick = viewModel::onFeatureClick,
            showSubscriptionPaywall = viewModel::showSubscriptionPaywall,
        )
    }
}
