/*
 * Subscription entitlements, each carrying the title string that incoming entitlement names are
 * compared against.
 */
package app.features

enum class Entitlement(val title: String) {
    NEWS_BRIEFING("newsBriefing"),
    EXCLUSIVE_OFFERS("exclusiveOffers"),
    EDITORIAL("edit"),
    PUZZLES("puzzles"),
    TEXT_TO_SPEECH("listen"),
    AD_FREE("adFree"),
    UNLIMITED_ARTICLES("unlimitedArticles"),
    ACCOUNT_LINKING("accountLinking")
}
