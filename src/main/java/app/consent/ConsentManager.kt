/*
 * Exposes the consent string and consented state as StateFlows, plus direct queries, a setter and
 * a reset.
 */
package app.consent

import kotlinx.coroutines.flow.StateFlow

interface ConsentManager {
    fun observeConsentString(): StateFlow<String?>
    fun observeConsented(): StateFlow<Boolean>
    fun isPrivacyPromptShown(): Boolean
    fun hasConsented(): Boolean
    fun isConsented(): Boolean
    fun setConsented(consented: Boolean)
    fun reset()
}
