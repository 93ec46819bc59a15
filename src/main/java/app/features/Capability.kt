/*
 * App capabilities, each paired with the title string that is matched when parsing capability
 * lists.
 */
package app.features

enum class Capability(val title: String) {
    COMMENTING("comments"),
    FOLLOW_TOPICS("followTopics"),
    SHARE_SUBSCRIPTION_WEB("shareSubscriptionWeb"),
    SHARE_SUBSCRIPTION_APP("shareSubscriptionApp"),
    SAVE_ARTICLES("saveArticles")
}
