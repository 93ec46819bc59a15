/*
 * Renders the subscription toolbar row of a lazy list and sends its action either to the premium
 * web page or to the in-app subscription flow, chosen from the subscription state.
 */
package com.jaltevio.premium.ui.express

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

class ExpressPremiumAccessItem(
    private val viewModel: ExpressPremiumViewModel,
    private val state: State<PremiumState>
) {
    @Composable
    fun LazyItemScope.renderItem() {
        val subscriptionState = state.unwrapSubscriptionState()
        ExpressPremiumSubscriptionToolbar(
            isSubscribed = subscriptionState.isSubscribed,
            isTablet = viewModel.isTablet,
            onAction = { resolveAction(viewModel, state) },
        )
    }

    // External access without a plan name takes the web route, everything else the in-app one.
    private fun resolveAction(viewModel: ExpressPremiumViewModel, state: State<PremiumState>) {
        val hasExternalAccess = state.unwrapSubscriptionState().isPremiumPlus
        val subscription = state.unwrapSubscriptionState().activeSubscriptionPlan?.name

        // Example: isPremiumPlus true with a null plan opens the web page; a named plan, or
        // isPremiumPlus false, opens internal.
        if (hasExternalAccess && subscription == null) {
            viewModel.openPremiumWebPage()
        } else {
            viewModel.openInternalSubscription()
        }
    }

}
