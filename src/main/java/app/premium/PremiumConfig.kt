/*
 * Holds premium plan settings; every field defaults to empty or false, so a default config grants
 * no entitlements.
 */
package app.premium

import app.features.Entitlement

data class PremiumConfig(
    val entitlements: List<Entitlement> = emptyList(),
    val name: String = "",
    val editName: String = "",
    val isPaywallEnabled: Boolean = false,
) {
    fun containsEntitlement(entitlement: Entitlement): Boolean =
        entitlements.isNotEmpty() && entitlements.contains(entitlement)
}
