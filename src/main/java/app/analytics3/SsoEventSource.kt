/*
 * Lists the places that can start a sign-in flow, each with the label string reported for it;
 * toSsoEventSource produces these values from domain origins.
 */
package app.analytics3

enum class SsoEventSource(val value: String) {
    COMMENTING("commenting"),
    BOOKMARKING("bookmarking"),
    ONBOARDING("onboarding"),
    IN_FEED_PLACEMENT("in feed placement"),
    SHARE_SUBSCRIPTION("share subscription"),
    SETTINGS_TAB("settings tab"),
    SAVED_ARTICLES("saved articles"),
    EDIT_TOPICS("edit topics"),
    /**
     * The label is singular, and FOLLOW_AUTHOR and PREMIUM below also report labels that differ
     * from their names.
     */
    FOLLOW_TOPICS("follow topic"),
    FOLLOW_AUTHOR("follow author popup"),
    PUZZLES("puzzles"),
    LATEST_NEWS("latest news"),
    SUBSCRIPTION("subscription"),
    PREMIUM("premium tab"),
    PODCASTS("podcasts"),
    ARTICLE_TOPIC_RECOMMENDATION("article topic recommendation"),
    NEWSLETTERS("newsletters")
}
