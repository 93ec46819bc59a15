/*
 * Lists share destinations as singleton objects, each overriding toString with a fixed uppercase
 * label such as "NONE".
 */
package app.feed.model

sealed class ShareTarget {
    data object WhatsAppTarget : ShareTarget() {
        override fun toString(): String = "WHATSAPP"
    }

    data object NoneTarget : ShareTarget() {
        override fun toString(): String = "NONE"
    }

    data object NotificationsTarget : ShareTarget() {
        override fun toString(): String = "NOTIFICATIONS"
    }
}
