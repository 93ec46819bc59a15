package app.consent

/**
 * Supplies the privacy prompt's text, policy URL and string matching.
 */
interface PrivacyStrings {
    fun getPrivacyTitle(): String
    fun getPolicyUrl(): String
    fun matches(privacyString: String): Boolean
    fun getPrivacyLabel(): String
    fun isEnabled(): Boolean
    fun getPrivacyMessage(): String
}
