/*
 * Immutable state of the premium screen: the publication name, the feature texts, URLs and flags
 * in PremiumData, and subscription and purchase status, which default to not subscribed and a
 * fresh PurchaseState.
 */
package com.jaltevio.premium.ui

import subscription2.PurchaseState

data class PremiumState(
    val publicationName: String,
    val data: PremiumData,
    val isSubscribed: Boolean = false,
    val purchaseState: PurchaseState = PurchaseState()
) {
    /**
     * Plain data class, so copy() can change a single text, URL or has-flag without touching the
     * rest.
     */
    data class PremiumData(
        val premiumTabTitle: String,
        val premiumTabSubtitle: String,
        val hasWelveRix: Boolean,
        val hasEditTopic: Boolean,
        val premiumEditName: String,
        val editorialUrl: String,
        val hasExclusiveOffers: Boolean,
        val exclusiveOffersUrl: String,
        val hasPuzzles: Boolean,
        val puzzlesUrl: String,
        val hasTextToSpeech: Boolean,
        val hasAdFree: Boolean,
        val hasUnlimitedAccess: Boolean
    )
}
