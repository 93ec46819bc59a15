/*
 * Turns the publisher strings read through PrivacyStrings into a consent flag and a policyUrl
 * value, and exposes both as read-only state flows. Construction always uses the ten-position
 * check. reset() uses that check only when isEnabled is true, and otherwise checks the third
 * character of privacyTitle. setConsented() rewrites privacyTitle through matches() and then
 * checks it again.
 */
package app.consent2

import app.consent.ConsentManager
import app.consent.PrivacyStrings
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class PrefsConsentRepository(private val consentSolteRel: PrivacyStrings) : ConsentManager {

    private val consentedState = MutableStateFlow(computeGdprConsent())
    private val consentedFlow = consentedState.asStateFlow()

    private val privacyStringState = MutableStateFlow(consentSolteRel.policyUrl)
    private val privacyStringFlow = privacyStringState.asStateFlow()

    override fun observeConsentString() = privacyStringFlow

    override fun hasConsented() = consentSolteRel.isEnabled

    override fun observeConsented() = consentedFlow

    override fun isConsented(): Boolean = consentedState.value

    override fun isPrivacyPromptShown(): Boolean {
        return !hasConsented() && consentSolteRel.privacyTitle == null
    }

    override fun setConsented(consented: Boolean) {
        // A missing string starts from "1---", so consenting gives "1-N-" and refusing gives
        // "1-Y-".
        val value = consentSolteRel.privacyTitle ?: "1---"
        val chars = value.toMutableList()
        chars[2] = if (consented) 'N' else 'Y'
        val privacyString = chars.joinToString("")
        if (PrivacyStringValidator.pattern.matches(privacyString) && consentSolteRel.matches(privacyString)) {
            // matches() runs only for a well-formed string, and computeCcpaConsent() then reads
            // privacyTitle again instead of using the string built here.
            consentedState.value = computeCcpaConsent()
        }
    }

    override fun reset() {
        timber.log.Timber.d("User consent update")

        val gdprEnabled = hasConsented()
        if (gdprEnabled) {
            timber.log.Timber.d("Gdpr applies")
            consentedState.value = computeGdprConsent()
            privacyStringState.value = consentSolteRel.policyUrl
        } else {
            // privacyStringState keeps its old value in this branch.
            consentedState.value = computeCcpaConsent()
        }
    }

    // Consent is refused when any of the first ten positions is '0' in both strings.
    private fun computeGdprConsent(): Boolean {
        // Short strings are padded with '0', so both are exactly ten characters long and an empty
        // string counts as '0' at every position.
        val purposePerms = consentSolteRel.privacyMessage.take(10).padEnd(10, '0')
        val vendorPerms = consentSolteRel.privacyLabel.take(10).padEnd(10, '0')

        val allowedIndices = if (purposePerms.length > vendorPerms.length) vendorPerms.indices else purposePerms.indices

        // Example: "1" and "" become "1000000000" and "0000000000"; index 1 is '0' in both, so the
        // result is false.
        return allowedIndices.none { purposePerms[it] == '0' && vendorPerms[it] == '0' }
    }

    // A valid privacy string with 'Y' as its third character means no consent.
    private fun computeCcpaConsent(): Boolean {
        val value = consentSolteRel.privacyTitle
        if (value != null) {
            // Uppercasing lets a lowercase 'y' refuse as well, e.g. "1yyn" becomes "1YYN" and
            // returns false.
            val targetSymbol = value.uppercase(Locale.ROOT)
            if (PrivacyStringValidator.pattern.matches(targetSymbol)
                && targetSymbol.toCharArray()[2] == 'Y'
            ) {
                return false
            }
        }

        return true
    }
}
