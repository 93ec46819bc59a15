/*
 * Labels where a notification prompt is placed, each with a distinct request code.
 */
package app.feed.model

enum class NotificationPlacement(val value: String, val requestCode: Int) {
    NOTIFICATION_CENTRE("notification centre", 111),
    MY_NOTIFICATIONS("my notifications", 112),
    IN_FEED_PLACEMENT("in feed placement", 113),
    ARTICLE("article", 114);
    companion object {
        /**
         * Returns null for an unknown code; for example, 115 matches no entry.
         */
        fun fromRequestCode(code: Int) = entries.firstOrNull { placement -> placement.requestCode == code }
    }
}
