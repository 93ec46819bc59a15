/*
 * Maps each premium entitlement to the string key that identifies it.
 */
package com.jaltevio.premium.ui.express

enum class PremiumEntitlement(val entitlementKey: String) {
    ENTITLEMENT_NEWS_DIGEST("newsBriefing"),
    ENTITLEMENT_EXCLUSIVE_OFFERS("exclusiveOffers"),
    ENTITLEMENT_EDITORIAL("edit"),
    ENTITLEMENT_PUZZLES("puzzles"),
    ENTITLEMENT_APP_ICONS("appIcons")
}
