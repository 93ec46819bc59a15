/*
 * Feature flags, each identified by a string label.
 */
package app.features

enum class FeatureFlag(val label: String) {
    PushNotifications(label = "push"),
    Registration("registration"),
    WhatsApp("whatsApp"),
    Premium("premium");

    companion object {
        /**
         * Compares labels exactly and returns null for unknown labels.
         */
        fun findByLabel(label: String): FeatureFlag? = entries.find { it.label == label }
    }
}
