/*
 * Enumerates what opened a paywall, one per PaywallTracker event. Each constant holds a
 * lower-case, space-separated label in value that differs from its name (PAYWALL gives "pay
 * wall"), so code matching on labels must use value.
 */
package app.analytics3

enum class PaywallTrigger(val value: String) {
    NOT_SET("not set"),
    REMOVE_ADS("remove ads"),
    IN_FEED_PLACEMENT("in feed placement"),
    SETTINGS_TAB("settings tab"),
    LISTEN_TO_ARTICLE("listen to article"),
    PUZZLES("puzzles"),
    EDIT("edit"),
    DAILY_BRIEFING("daily briefing"),
    PAYWALL("pay wall"),
    PREMIUM_TAB("premium tab"),
    EXCLUSIVE_OFFERS("exclusive offers"),
    PREMIUM_ARTICLE("premium article"),
    TEASER_COMMENT("teaser comment"),
    ARTICLE_COMMENT("article comment"),
    APP_ICONS("app icons"),
    NEWSLETTERS("newsletters")
}
