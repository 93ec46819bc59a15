/*
 * Provider settings of the RevenueCat kind, carrying only an API key.
 */
package app.subscription

class RevenueCatConfig(
    val apiKey: String
) : PaywallProvider {
    override val provider: PaywallProvider.Provider = PaywallProvider.Provider.RevenueCat
}
