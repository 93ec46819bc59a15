/*
 * Exposes to the privacy screen whether consent was given, asking the injected ConsentManager once
 * at construction.
 */
package com.jaltevio.myaccount.ui.myprivacy

import androidx.lifecycle.ViewModel
import app.consent.ConsentManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class MyPrivacyViewModel @Inject constructor(consentRepository: ConsentManager): ViewModel() {
    val consentGiven = consentRepository.hasConsented()
}
