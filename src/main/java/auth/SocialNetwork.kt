/*
 * Lists the social sign-in networks, each with a provider name that can be changed.
 */
package auth

/**
 * A social sign-in network; providerName is the sign-in service's provider id for this
 * publication (e.g. "google_<publication>"), set when the list of providers is read.
 */
enum class SocialNetwork {
    FACEBOOK,
    GOOGLE,
    TWITTER,
    APPLE;

    /**
     * Starts as the lower-cased constant name, so GOOGLE gives "google". Because it lives on the
     * enum constant, a value set here is shared across the whole process.
     */
    var providerName: String = name.lowercase()
        private set

    fun setProviderName(providerName: String) {
        this.providerName = providerName
    }
}
