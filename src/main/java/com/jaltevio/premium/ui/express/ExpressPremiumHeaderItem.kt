/*
 * Renders the subscription section row of a lazy list and gives it view model callbacks for
 * updating prices, sign-in and the paywall.
 */
package com.jaltevio.premium.ui.express

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

class ExpressPremiumHeaderItem(
    private val viewModel: ExpressPremiumViewModel,
    private val state: State<PremiumState>
) {

    @Composable
    fun LazyItemScope.renderItem() {
        val subscriptionState = state.unwrapSubscriptionState()
        ExpressPremiumSubscriptionSection(
            state = subscriptionState,
            updateSubscriptionPrices = viewModel::updateSubscriptionPrices,
            onSignInRequested = viewModel::onSignInRequested,
            showSubscriptionPaywall = viewModel::showSubscriptionPaywall,
        )
    }
}
