/*
 * Passes the user's yes-or-no consent choice straight to the injected ConsentManager.
 */
package com.jaltevio.myaccount.cmp.usprivacy

import androidx.lifecycle.ViewModel
import app.consent.ConsentManager
import javax.inject.Inject

class ConsentViewModel @Inject constructor(
    private val consentRepository: ConsentManager
) : ViewModel() {

    fun updateConsent(consented: Boolean) {
        consentRepository.setConsented(consented)
    }
}
