/*
 * Models notification kinds as a sealed hierarchy, each with a lowercase type name. The objects
 * override toString with fixed labels that differ from typeName. Registration keeps the data class
 * toString, which includes its RegistrationType, and that type defaults to NONE.
 */
package app.feed.model

sealed class NotificationType2(val typeName: String) {
    data object PushNotification : NotificationType2("push notification") {
        override fun toString() = "PushNotifications"
    }

    data object WhatsApp : NotificationType2("whatsapp") {
        override fun toString() = "WhatsApp"
    }

    data class Registration(
        val registrationType: RegistrationType = RegistrationType.NONE
    ) : NotificationType2("registration")

    data object Subscription : NotificationType2("subscription") {
        override fun toString() = "Subscription"
    }
    enum class RegistrationType {
        NONE,
        PERSONALISE,
        COMMENTING,
        SAVE_ARTICLES
    }
}
