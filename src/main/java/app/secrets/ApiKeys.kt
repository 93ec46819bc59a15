/*
 * Exposes API keys and tokens read from one generated Secrets instance.
 */
package app.secrets

import com.jaltevio.news.secrets.Secrets

object ApiKeys {
    /**
     * Created once with the object and reused by every getter.
     */
    private val secrets = Secrets()

    // Resolves the generated getter whose name starts with the app prefix and the given key
    private fun findSecret(methodName: String): String {
        // Matching ignores case and takes the first public method whose name starts with this key;
        // if none matches, first throws NoSuchElementException, and the result is cast to String.
        val searchKey = "getHulldailymail$methodName"

        return Secrets::class.java.methods
            .first { it.name.startsWith(searchKey, true) }
            .invoke(secrets, "com.jaltevio.news.secrets") as String
    }

    fun getAirshipSecret(): String {
        return findSecret("AirshipSecret")
    }

    fun getFacebookClientToken(): String {
        return findSecret("FacebookClientToken")
    }

    /**
     * The remaining getters call named methods directly, each passing the same package-name string
     * as the reflective lookup.
     */
    fun getNewsApiKey(): String {
        return secrets.getNewsApiKey("com.jaltevio.news.secrets")
    }

    fun getMantisApiKey(): String {
        return secrets.getMantisApiKey("com.jaltevio.news.secrets")
    }

    fun getWelveRixApiKey(): String {
        return secrets.getWelveRixApiKey("com.jaltevio.news.secrets")
    }

    fun getTaboolaApiKey(): String {
        return secrets.getTaboolaApiKey("com.jaltevio.news.secrets")
    }

    fun getTextToSpeechApiKey(): String {
        return secrets.getTextToSpeechApiKey("com.jaltevio.news.secrets")
    }
}
