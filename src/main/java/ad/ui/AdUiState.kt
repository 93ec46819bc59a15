/*
 * Ad loading, subscription and outcome flags with the loaded container.
 */
package ad.ui

import ads.AdContainer

data class AdUiState(
    val isLoading: Boolean = true,
    val isSubscriptionEnabled: Boolean = false,
    val isSuccessful: Boolean = false,
    val adView: AdContainer? = null,
)
