/*
 * Paywall provider that reports the None kind and carries no other settings.
 */
package app.subscription

class NoPaywall: PaywallProvider{
    override val provider = PaywallProvider.Provider.None
}
