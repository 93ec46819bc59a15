/*
 * Stand-in for com.google.android.ump.ConsentInformation (Google User Messaging Platform, not
 * served): an update finds whether consent is required where the device is (the SDK asks Google's
 * server; here the setting ump.geography, named as the SDK's debug geographies: EEA, where GDPR
 * applies, else not), and writes IABTCF_gdprApplies to the default shared preferences as the SDK
 * does. Where GDPR applies, consent is required until the consent form stored the reader's choice
 * (an IABTCF_TCString). Ads may be requested once consent is obtained or not required; reset
 * clears the stored consent.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class ConsentInformation {
    static final int UNKNOWN = 0;
    static final int NOT_REQUIRED = 1;
    static final int REQUIRED = 2;
    static final int OBTAINED = 3;

    final Context context;
    private final SharedPreferences prefs;
    private int status = UNKNOWN;

    ConsentInformation(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    /**
     * Calls onSuccess before returning, never calls onFailure and ignores activity and params; the
     * SDK answers later and can report a failure.
     */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        boolean gdprApplies = "EEA".equals(System.getProperty("ump.geography"));
        prefs.edit().putInt("IABTCF_gdprApplies", gdprApplies ? 1 : 0).commit();
        status = !gdprApplies ? NOT_REQUIRED : prefs.contains("IABTCF_TCString") ? OBTAINED : REQUIRED;
        onSuccess.onConsentInfoUpdateSuccess();
    }

    public boolean canRequestAds() {
        return status == NOT_REQUIRED || status == OBTAINED;
    }

    public void reset() {
        status = UNKNOWN;
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : prefs.getAll().keySet()) {
            if (key.startsWith("IABTCF_")) editor.remove(key);
        }
        editor.commit();
    }

    int status() {
        return status;
    }

    /** The consent form's answer, stored as the SDK stores a TCF answer: the TC string and the purposes' flags. */
    void store(boolean consented) {
        String purposes = consented ? "1111111111" : "0000000000";
        prefs.edit()
            .putString("IABTCF_TCString", TcString.encode(System.currentTimeMillis(), consented))
            .putString("IABTCF_PurposeConsents", purposes)
            .putString("IABTCF_PublisherConsent", purposes)
            .putString("IABTCF_PublisherLegitimateInterests", TcString.LEGITIMATE_INTERESTS)
            .commit();
        status = OBTAINED;
    }
}
