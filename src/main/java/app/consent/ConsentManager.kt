package app.consent

import y50.n0_2

/**
 * Consent is exposed both as observable streams and as synchronous checks.
 */
interface ConsentManager {
    fun observeConsentString(): n0_2<String?>
    fun observeConsented(): n0_2<Boolean>
    fun isPrivacyPromptShown(): Boolean
    fun hasConsented(): Boolean
    fun isConsented(): Boolean
    fun setConsented(consented: Boolean)
    fun reset()
}
