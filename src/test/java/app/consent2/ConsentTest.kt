/*
 * Drives PrefsConsentRepository over SharedPrefsConsentDataSource on the app's default
 * SharedPreferences, reading and writing the IAB keys directly to check what the repository stores
 * and decides. The first test starts with no GDPR keys and goes through the US privacy string; the
 * second writes the TCF keys before building the repository.
 */
package app.consent2

import android.content.Context
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Consent read from the IAB TCF strings (GDPR) or kept as the IAB US privacy string. */
@RunWith(RobolectricTestRunner::class)
class ConsentTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val prefs = PreferenceManager.getDefaultSharedPreferences(context)

    @Test
    fun usPrivacyOptOutIsStoredAndRefusesConsent() {
        val repository = PrefsConsentRepository(SharedPrefsConsentDataSource(context))
        assertTrue(repository.isPrivacyPromptShown())
        repository.setConsented(false)
        // Refusing consent writes one fixed string and consenting writes another. After a refusal
        // the prompt is no longer reported as needed.
        assertEquals("1-Y-", prefs.getString("IABUSPrivacy_String", null))
        assertFalse(repository.observeConsented().value)
        assertFalse(repository.isPrivacyPromptShown())
        repository.setConsented(true)
        assertEquals("1-N-", prefs.getString("IABUSPrivacy_String", null))
        assertTrue(repository.isConsented())
    }

    @Test
    fun gdprConsentNeedsEveryPurposeInConsentOrLegitimateInterest() {
        // The publisher consent string sets positions one to five and the legitimate-interests
        // string sets six to ten, so every position is covered by one of them and consent is
        // granted.
        prefs.edit().putInt("IABTCF_gdprApplies", 1).putString("IABTCF_TCString", "CP-tc")
            .putString("IABTCF_PublisherConsent", "1111100000").putString("IABTCF_PublisherLegitimateInterests", "0000011111").commit()
        val repository = PrefsConsentRepository(SharedPrefsConsentDataSource(context))
        assertTrue(repository.isConsented())
        assertEquals("CP-tc", repository.observeConsentString().value)
        // Clearing the last position leaves position ten in neither string. The test calls reset
        // before checking so that the changed preferences count, and isConsented then turns false.
        prefs.edit().putString("IABTCF_PublisherLegitimateInterests", "0000011110").commit()
        repository.reset()
        assertFalse(repository.isConsented())
    }
}
