/*
 * Each refresh asks the UMP SDK to update the consent state, and the form is loaded and shown only
 * if the SDK asks for one. Then ConsentManager is updated. consentInformation, taken once from the
 * activity, is shared by refresh and clear. Every refresh calls showProgress and ends with
 * hideProgress, both after the form and when the update fails.
 */
package consent

import android.app.Activity
import app.consent.ConsentManager
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import links.SessionController
import timber.log.Timber

/**
 * Runs the Google UMP consent flow for the activity: updates the consent information, shows the
 * consent form when one is required, then records the consent (the TCF answer where GDPR applies,
 * else whether ads may be requested). The listener shows progress while the flow runs.
 */
class UmpConsentManager(
    private val activity: Activity,
    private val listener: SessionController.SessionListener,
    private val consentManager: ConsentManager,
) : SessionController {

    /**
     * Fetched once, when the manager is built, and kept for the manager's whole life.
     */
    private val consentInformation: ConsentInformation =
        UserMessagingPlatform.getConsentInformation(activity)

    /**
     * A forced refresh clears the stored consent first, so the form is asked for again.
     */
    override fun refresh(forceRefresh: Boolean) {
        // The reset has to come before the update request, or the request would reuse the stored
        // answer and the form would not be asked for again.
        if (forceRefresh) consentInformation.reset()
        listener.showProgress()
        consentInformation.requestConsentInfoUpdate(
            activity,
            ConsentRequestParameters.Builder().build(),
            {
                // The callback also runs when no form was needed, with a null error; a form error
                // is only logged, and the consent is recorded anyway.
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { formError ->
                    formError?.let { Timber.w("Consent form: %s", it.message) }
                    // Where GDPR applies the SDK stored the reader's TCF answer, which reset() reads;
                    // elsewhere whether ads may be requested is recorded.
                    if (consentManager.hasConsented()) consentManager.reset()
                    else consentManager.setConsented(consentInformation.canRequestAds())
                    listener.hideProgress()
                }
            },
            { formError ->
                Timber.w("Consent update: %s", formError.message)
                // When the update fails, ConsentManager is left unchanged and only the progress is
                // hidden.
                listener.hideProgress()
            },
        )
    }

    /**
     * Clears both the SDK's stored consent and the app's record of it.
     */
    override fun clear() {
        consentInformation.reset()
        consentManager.reset()
    }
}
