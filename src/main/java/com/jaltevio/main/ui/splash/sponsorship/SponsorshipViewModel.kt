/*
 * Supplies the sponsor screen's cached image bytes and stores when it was shown, as current epoch
 * milliseconds, both through the injected SettingsStore.
 */
package com.jaltevio.main.ui.splash.sponsorship

import androidx.lifecycle.ViewModel
import auth3.SettingsStore
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class SponsorshipViewModel @Inject constructor(private val userPrefs: SettingsStore) : ViewModel() {

    fun getSponsorImage(): ByteArray? = userPrefs.getCachedBytes()

    fun markSponsorshipShown() {
        userPrefs.setLastCheckedDate(System.currentTimeMillis())
    }
}
