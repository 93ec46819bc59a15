/*
 * Builds the domain UserInfo from the two kinds of LoginRadius profile the SDK can return. Both
 * entry points read the same six values: uid, primary email, image URL, user name, account types
 * and the email-verified flag. The account types come from the profile's identities and its own
 * provider, each turned into an AccountType by SocialProviderMapper.toAccountType. An unknown
 * provider name makes that call throw, and the exception escapes fromProfile and
 * fromUltimateProfile.
 */
package app.auth2

import com.loginradius.androidsdk.response.login.Email
import com.loginradius.androidsdk.response.login.Profile
import com.loginradius.androidsdk.response.userprofile.LoginRadiusEmail
import com.loginradius.androidsdk.response.userprofile.LoginRadiusUltimateUserProfile
import com.loginradius.androidsdk.response.userprofile.identity.Identity
import com.jaltevio.domain.model.auth.AccountType
import com.jaltevio.domain.model.auth.UserInfo

object UserInfoMapper {

    // Java SDK returns raw types (List<Object>, String) — cast once here, contained.

    @Suppress("UNCHECKED_CAST")
    private fun <T> Any?.asListOrEmpty(): List<T> = this as List<T>? ?: emptyList()

    private fun Any?.asStringOrEmpty(): String = this as String? ?: ""

    private fun Any?.stringOrDefault(default: String): String = this as String? ?: default

    private fun List<Email>.findPrimaryEmail(): String {
        // Throws NoSuchElementException when the list has no "Primary" entry, including when it is
        // empty.
        return this.first { it.type.equals("Primary", ignoreCase = true) }.value
    }

    private fun List<LoginRadiusEmail>?.findPrimaryLoginRadiusEmail(): String {
        // Null or empty gives "", but a non-empty list without a "Primary" entry still throws.
        if (this.isNullOrEmpty()) return ""
        return this.first { it.Type.equals("Primary", ignoreCase = true) }.Value
    }

    private fun List<Identity>?.toAccountTypes(
        profileProvider: String,
        publicationName: String
    ): Set<AccountType> {
        return when {
            // With no identities, the set holds only the type of the profile's own provider.
            this.isNullOrEmpty() -> setOf(SocialProviderMapper.toAccountType(profileProvider, publicationName))
            else -> {
                // A set drops duplicates: identity "facebook_daily" plus profile provider
                // "facebook_daily" gives just {FACEBOOK}.
                val providers = mutableSetOf<AccountType>()
                // Identities from other publications are skipped by the suffix filter, but the
                // profile provider below is not filtered, so "EMAIL" is still accepted there.
                this.asListOrEmpty<Identity>()
                    .filter { it.provider.endsWith("_$publicationName", ignoreCase = true) }
                    .forEach { provider ->
                        providers.add(SocialProviderMapper.toAccountType(provider.provider, publicationName))
                    }
                providers.add(SocialProviderMapper.toAccountType(profileProvider, publicationName))
                providers
            }
        }
    }

    private fun buildUltimateUserInfo(
        profile: LoginRadiusUltimateUserProfile,
        publicationName: String
    ): UserInfo {
        return UserInfo(
            profile.uid,
            profile.Email.findPrimaryLoginRadiusEmail(),
            profile.HttpsImageUrl.stringOrDefault(""),
            profile.userName.asStringOrEmpty(),
            profile.identities.toAccountTypes(profile.Provider, publicationName),
            profile.emailVerified
        )
    }

    fun fromProfile(profile: Profile, publicationName: String): UserInfo {
        return UserInfo(
            profile.uid,
            profile.email.findPrimaryEmail(),
            profile.httpsImageUrl.asStringOrEmpty(),
            profile.userName.asStringOrEmpty(),
            profile.identities.asListOrEmpty<Identity>().toAccountTypes(profile.provider, publicationName),
            profile.emailVerified
        )
    }

    fun fromUltimateProfile(
        profile: LoginRadiusUltimateUserProfile,
        publicationName: String
    ): UserInfo {
        return buildUltimateUserInfo(profile, publicationName)
    }
}
