/*
 * Tags each paywall setup with a provider kind. fromString matches names case-insensitively, so
 * "piano" gives Piano, and returns null when nothing matches.
 */
package app.subscription

interface PaywallProvider {
    val provider: Provider

    enum class Provider {
        RevenueCat,
        Piano,
        None;

        companion object {
            fun fromString(value: String): Provider? {
                return entries.firstOrNull { it.name.equals(value, ignoreCase = true) }
            }
        }
    }
}
