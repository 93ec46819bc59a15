/*
 * Turns provider names that carry a publication suffix, such as "google_daily", into the app's
 * SocialNetwork and AccountType values. toSocialProviders keeps only providers whose name ends in
 * "_" plus the publication name and passes each one to resolveSocialProvider. toAccountType does
 * the same matching on a bare string, and also accepts "EMAIL" with no suffix. Each mapping throws
 * IllegalArgumentException for a name it does not know.
 */
package app.auth2

import com.loginradius.androidsdk.response.socialinterface.Provider
import com.jaltevio.domain.model.auth.AccountType
import auth.SocialNetwork
import java.util.Locale

object SocialProviderMapper {
    fun toSocialProviders(providers: List<Provider>, publicationName: String): List<SocialNetwork> {
        // A suffixed name outside the four known networks, such as "linkedin_daily", passes this
        // filter and then makes the whole call throw.
        return providers.filter { it.name.endsWith("_$publicationName", ignoreCase = true) }
            .map { resolveSocialProvider(it, publicationName) }
    }

    /**
     * Example: "google_daily" with publicationName "daily" gives GOOGLE, while "google_weekly"
     * with the same publicationName throws.
     */
    fun toAccountType(provider: String, publicationName: String): AccountType {
        return when {
            provider.equals("EMAIL", ignoreCase = true) -> AccountType.EMAIL
            // Both sides are compared case-insensitively, so "Facebook_x" matches "facebook_x".
            // Matching is case-insensitive for every provider, as for "EMAIL".
            provider.equals("facebook_$publicationName", ignoreCase = true) -> AccountType.FACEBOOK
            provider.equals("twitter_$publicationName", ignoreCase = true) -> AccountType.TWITTER
            provider.equals("google_$publicationName", ignoreCase = true) -> AccountType.GOOGLE
            provider.equals("apple_$publicationName", ignoreCase = true) -> AccountType.APPLE
            else -> throw IllegalArgumentException("unknown provider: $provider")
        }
    }

    private fun resolveSocialProvider(provider: Provider, publicationName: String): SocialNetwork {
        // The name and every case label are lowercased with the same locale, so the match ignores
        // case on both sides.
        val providerName = provider.name.lowercase(Locale.UK)
        return when (providerName) {
            "facebook_$publicationName".lowercase(Locale.UK) -> SocialNetwork.FACEBOOK.apply {
                // The stored name keeps the caller's casing of publicationName: "FACEBOOK_Daily"
                // with publicationName "Daily" stores "facebook_Daily".
                setProviderName("facebook_" + publicationName)
            }
            "google_$publicationName".lowercase(Locale.UK) -> SocialNetwork.GOOGLE.apply {
                setProviderName("google_" + publicationName)
            }
            "twitter_$publicationName".lowercase(Locale.UK) -> SocialNetwork.TWITTER.apply {
                setProviderName("twitter_" + publicationName)
            }
            "apple_$publicationName".lowercase(Locale.UK) -> SocialNetwork.APPLE.apply {
                setProviderName("apple_" + publicationName)
            }
            else -> throw IllegalArgumentException("unknown provider ${provider.name}")
        }
    }

}
