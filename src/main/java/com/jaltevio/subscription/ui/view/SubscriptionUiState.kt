/*
 * Holds the immutable snapshot a subscription screen renders: loading, login, connectivity,
 * products or their fetch error, and the current purchase phase.
 */
package com.jaltevio.subscription.ui.view

import app.billing2.BillingException
import app.billing2.SubsProduct

/**
 * isAlt has no default, so every construction must supply it; other fields default to idle, logged
 * out and connected.
 */
data class SubscriptionUiState(
    val isLoading: Boolean = false,
    val isLoggedIn: Boolean = false,
    val purchaseState: PurchaseState = PurchaseState.None,
    val products: List<SubsProduct> = emptyList(),
    val productsFetchError: BillingException? = null,
    val isConnected: Boolean = true,
    val isAlt: Boolean,
    val hasWebSubscriptionEntitlement: Boolean = false
) {
    sealed class PurchaseState {
        data object None : PurchaseState()
        data object Ongoing : PurchaseState()
        data object Completed : PurchaseState()
        /**
         * The error is nullable, so a failure may carry no cause.
         */
        data class Unsuccessful(val error: BillingException?) : PurchaseState()
    }

    /**
     * As a body property it is left out of equals, yet copy reruns it.
     */
    val isPurchaseOngoing: Boolean = purchaseState is PurchaseState.Ongoing
}
