/*
 * Renders the header row of a lazy list from state alone. It holds no view model, so it passes no
 * callbacks, only the subscribed flag.
 */
package com.jaltevio.premium.ui.express

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

class ExpressPremiumStatusItem(
    private val state: State<PremiumState>
) {

    @Composable
    fun LazyItemScope.renderItem() {
        val subscriptionState = state.unwrapSubscriptionState()
        ExpressPremiumHeader(
            isSubscribed = subscriptionState.isSubscribed
        )
    }
}
