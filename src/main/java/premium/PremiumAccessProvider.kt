package premium

import android.content.Context
import app.subscription.NoPaywall
import app.subscription.PaywallProvider
import app.subscription.PianoConfig
import app.subscription.RevenueCatConfig
import com.solrodor.news.R

/**
 * Written for the build (the class was missing; app.config.PremiumAccessFactory asks it for the
 * paywall provider): the provider named by the paywall_provider setting, with its Piano and
 * RevenueCat settings (res/values/strings_premium.xml). An unknown name means no paywall.
 */
class PremiumAccessProvider(private val context: Context) {
    fun getProvider(): PaywallProvider {
        val resources = context.resources
        return when (PaywallProvider.Provider.fromString(resources.getString(R.string.paywall_provider))) {
            PaywallProvider.Provider.Piano -> PianoConfig(
                revenueCatApiKey = resources.getString(R.string.revenuecat_api_key),
                appId = resources.getString(R.string.piano_app_id),
                apiToken = resources.getString(R.string.piano_api_token),
                // "product=term" pairs
                termIds = resources.getStringArray(R.array.piano_term_ids)
                    .associate { it.substringBefore('=') to it.substringAfter('=') },
                rid = resources.getString(R.string.piano_rid),
                alternateRid = resources.getString(R.string.piano_alternate_rid).ifEmpty { null },
            )
            PaywallProvider.Provider.RevenueCat -> RevenueCatConfig(resources.getString(R.string.revenuecat_api_key))
            else -> NoPaywall()
        }
    }
}
