/*
 * Lists the ways an article can be opened, each paired with the lowercase label string reported
 * for it.
 */
package app.analytics3

enum class ArticleEntryPoint(val value: String) {
    PUSH_NOTIFICATION("push notification"),
    DEEP_LINK("deep link"),
    /**
     * The reported label is "universal link", which does not match the constant name;
     * MESSAGE_CENTER likewise reports "notification centre".
     */
    APP_LINK("universal link"),
    INTERNAL_LINK("internal link"),
    TEASER("teaser"),
    ARTICLE_SWIPE("article swipe"),
    NEWS_BRIEFING("news briefing"),
    TABOOLA("taboola"),
    SAVED_ARTICLE("saved article"),
    FELIZ("feliz"),
    READING_HISTORY("reading history"),
    MY_COMMENTS("my comments"),
    MESSAGE_CENTER("notification centre")
}
