/*
 * Reads the provider name and its settings from string resources on every call and builds the
 * matching paywall configuration; nothing is cached.
 */
package premium

import android.content.Context
import app.init.StringResources
import app.subscription.NoPaywall
import app.subscription.PaywallProvider
import app.subscription.PianoConfig
import app.subscription.RevenueCatConfig

/**
 * Written for the build (the class was missing; app.config.PremiumAccessFactory asks it for the
 * paywall provider): the provider the premium_access_provider setting names, with its Piano and
 * RevenueCat settings. An unknown name means no paywall.
 */
class PremiumAccessProvider(private val context: Context) {
    fun getProvider(): PaywallProvider {
        val resources = context.resources
        return when (PaywallProvider.Provider.fromString(resources.getString(StringResources.premium_access_provider))) {
            // termIds: "a=1, b=2" splits into "a=1" and " b=2", and the trimmed halves give a→1
            // and b→2. An entry without "=" maps to itself, a repeated key keeps its last term,
            // and an empty setting yields one empty-to-empty pair. An empty alternate rid becomes
            // null.
            PaywallProvider.Provider.Piano -> PianoConfig(
                revenueCatApiKey = resources.getString(StringResources.revenue_cat_key),
                appId = resources.getString(StringResources.piano_app_id),
                apiToken = resources.getString(StringResources.piano_api_token),
                // "product=term" pairs, comma-separated
                termIds = resources.getString(StringResources.piano_term_ids).split(',')
                    .associate { it.substringBefore('=').trim() to it.substringAfter('=').trim() },
                rid = resources.getString(StringResources.piano_subs_rid),
                alternateRid = resources.getString(StringResources.piano_subs_alternate_rid).ifEmpty { null },
            )
            // The RevenueCat config takes only the key that the Piano config also carries.
            PaywallProvider.Provider.RevenueCat -> RevenueCatConfig(resources.getString(StringResources.revenue_cat_key))
            else -> NoPaywall()
        }
    }
}
