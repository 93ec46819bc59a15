/*
 * Defines the only event the success screen sends, which carries the user's chosen marketing
 * preference.
 */
package com.jaltevio.subscription.ui

import com.jaltevio.domain.model.auth.MarketingPreferenceSelection

sealed class SubscriptionSuccessEvent {
    data class SetMarketingPreferences(val preferenceSelection: MarketingPreferenceSelection.PreferenceChosen) : SubscriptionSuccessEvent()
}
