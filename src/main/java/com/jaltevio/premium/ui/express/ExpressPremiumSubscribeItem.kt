/*
 * Renders the subscribe area as a lazy-list item by passing the current premium state, the user id
 * and the view model's sign-in and paywall handlers to showBottom.
 */
package com.jaltevio.premium.ui.express

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue

internal class ExpressPremiumSubscribeItem(
    private val viewModel: ExpressPremiumViewModel,
    private val subscriptionState: State<PremiumState>
) {
    @Composable
    fun LazyItemScope.Content() {
        val state by subscriptionState

        showBottom(
            state,
            viewModel.userId,
            viewModel::onSignInRequested,
            viewModel::showSubscriptionPaywall
        )
    }
}
