/*
 * Supplies privacy texts, an optional title and policy URL, and a per-string match check.
 */
package app.consent

interface PrivacyStrings {
    val privacyTitle: String?
    val policyUrl: String?
    fun matches(privacyString: String): Boolean
    val privacyLabel: String
    val isEnabled: Boolean
    val privacyMessage: String
}
