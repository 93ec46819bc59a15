package com.jaltevio.premium.ui.express

import subscription2.PurchaseState
import com.jaltevio.domain.model.ArticleUi
import app.express.ExpressSubscriptionPrices
import app.subscription4.SubscriptionPackage.Plan

/**
 * Immutable screen state. Only publicationName, premiumData, activeSubscriptionPlan and isPremiumPlus must
 * be passed in; every other field has a default. So a fresh state always starts not subscribed,
 * not logged in, with nothing loading and no error.
 */
data class PremiumState(
    val publicationName: String,
    val premiumData: PremiumData,
    val contentState: PremiumArticlesState = PremiumArticlesState(),
    val priceState: PremiumSubscriptionState = PremiumSubscriptionState(),
    val isSubscribed: Boolean = false,
    val isSignedIn: Boolean = false,
    val purchaseState: PurchaseState = PurchaseState(),
    val activeSubscriptionPlan: Plan?,
    val isPremiumPlus: Boolean,
) {
    data class PremiumData(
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
        val hasUnlimitedAccess: Boolean,
    )

    /**
     * Articles are grouped under string keys. An empty map is both the starting value and what is
     * left when nothing has loaded.
     */
    data class PremiumArticlesState(
        val isLoading: Boolean = false,
        val showError: Boolean = false,
        val articles: Map<String, List<ArticleUi>> = emptyMap(),
    )

    data class PremiumSubscriptionState(
        val isLoading: Boolean = false,
        val error: PremiumSubscriptionError = PremiumSubscriptionError(),
        val subscriptionPrices: ExpressSubscriptionPrices = ExpressSubscriptionPrices(),
    ) {
        /**
         * With the defaults, shouldShow is false and isNoInternet is false, so no error is shown.
         */
        data class PremiumSubscriptionError(
            val shouldShow: Boolean = false,
            val isNoInternet: Boolean = false,
        )
    }
}
