/*
 * Holds SSO API keys, site and publication names, and verification, password and domain URLs. The
 * empty companion lets extensions attach.
 */
package auth

data class SsoConfig(
    val apiKey: String,
    val newsApiKey: String,
    val siteName: String,
    val publicationName: String,
    val verificationUrl: String,
    val forgotPasswordUrl: String,
    val appDomainUrl: String
) {
    companion object {}
}
