/*
 * Stand-in for com.google.android.ump.UserMessagingPlatform (Google User Messaging Platform, not
 * served): the consent information of the app, and the consent form, shown only while consent is
 * required (where GDPR applies and no answer is stored): a dialog asking for consent to the TCF
 * purposes, with Consent and Do not consent, whose answer is stored as the SDK stores it. Otherwise
 * the form step ends at once without an error.
 */
package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

public final class UserMessagingPlatform {
    private static ConsentInformation consentInformation;

    private UserMessagingPlatform() {
    }

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    /** One for the application (a process has one; each test has its own application). */
    public static synchronized ConsentInformation getConsentInformation(Context context) {
        if (consentInformation == null || consentInformation.context != context.getApplicationContext()) {
            consentInformation = new ConsentInformation(context.getApplicationContext());
        }
        return consentInformation;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, OnConsentFormDismissedListener listener) {
        ConsentInformation information = getConsentInformation(activity);
        if (information.status() != ConsentInformation.REQUIRED) {
            listener.onConsentFormDismissed(null);
            return;
        }
        CharSequence app = activity.getApplicationInfo().loadLabel(activity.getPackageManager());
        new AlertDialog.Builder(activity)
            .setTitle(app + " asks for your consent to use your personal data to:")
            .setMessage("Store and/or access information on a device. Personalised advertising and content,"
                + " advertising and content measurement, audience research and services development.")
            .setCancelable(false)
            .setPositiveButton("Consent", (dialog, which) -> {
                information.store(true);
                listener.onConsentFormDismissed(null);
            })
            .setNegativeButton("Do not consent", (dialog, which) -> {
                information.store(false);
                listener.onConsentFormDismissed(null);
            })
            .show();
    }
}
