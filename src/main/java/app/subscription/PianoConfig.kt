/*
 * Provider settings of the Piano kind, whose billing product IDs default to the keys of termIds
 * unless passed explicitly.
 */
package app.subscription

data class PianoConfig(
    val revenueCatApiKey: String,
    val appId: String,
    val apiToken: String,
    val termIds: Map<String, String>,
    val rid: String,
    val alternateRid: String?,
    val billingProductIds: Set<String> = termIds.keys
): PaywallProvider {
override val provider = PaywallProvider.Provider.Piano
}
