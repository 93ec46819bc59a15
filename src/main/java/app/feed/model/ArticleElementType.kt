/*
 * Maps each article element kind to a type string; matchesType compares ignoring case, so null
 * never matches.
 */
package app.feed.model

enum class ArticleElementType(val typeName: String) {
    PARAGRAPH("text"),
    IMAGE("image"),
    VIDEO("video"),
    JW_VIDEO("jwVideo"),
    YOUTUBE_VIDEO("youtubeVideo"),
    PHOTO_GALLERY("gallery"),
    TWITTER("tweet"),
    INSTAGRAM("instagram"),
    EMBEDDED("embed"),
    LIVE_EVENT("liveEventEntries"),
    FACTBOX("factbox");

    fun matchesType(type: String?) = typeName.equals(type, true)
}
