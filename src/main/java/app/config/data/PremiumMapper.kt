/*
 * Builds a PremiumConfig from a stored premium record, parsing its entitlements along the way.
 */
package app.config.data

import app.features.parseEntitlements
import app.premium.PremiumConfig
import com.jaltevio.data.news.db.config.PremiumDbo

fun PremiumDbo.toPremium(): PremiumConfig = PremiumConfig(
    entitlements.parseEntitlements(),
    name,
    editName,
    isPaywallEnabled
)
