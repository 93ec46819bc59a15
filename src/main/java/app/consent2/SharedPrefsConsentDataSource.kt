/*
 * Reads consent strings and the gdprApplies flag from the default shared preferences under IAB key
 * names, and queries the preferences again on every property access. The flag is true only for a
 * stored int of 1. matches() stores a well-formed privacy string and reports whether reading it
 * back returns the same value.
 */
package app.consent2

import android.content.Context
import android.content.SharedPreferences
import app.consent.PrivacyStrings

class SharedPrefsConsentDataSource(private val context: Context) : PrivacyStrings {

    private val prefs: SharedPreferences = androidx.preference.PreferenceManager.getDefaultSharedPreferences(context)

    override val policyUrl: String?
        get() { return prefs.getString("IABTCF_TCString", null) }

    override val privacyTitle: String?
        get() = prefs.getString("IABUSPrivacy_String", null)

    override val privacyMessage: String
        get() = prefs.getString("IABTCF_PublisherConsent", "") ?: ""

    override val isEnabled: Boolean
        get() = prefs.getInt("IABTCF_gdprApplies", 0) == 1

    override val privacyLabel: String
        get() = prefs.getString("IABTCF_PublisherLegitimateInterests", "") ?: ""

    override fun matches(privacyString: String): Boolean {
        return if (PrivacyStringValidator.pattern.matches(privacyString)) {
            prefs.edit().putString("IABUSPrivacy_String", privacyString).apply()
            // apply() updates the in-memory preferences at once, so this reads back the string
            // just stored.
            privacyString == privacyTitle
        } else {
            timber.log.Timber.d("Invalid format for IABUSPrivacy_String")
            false
        }
    }
}
