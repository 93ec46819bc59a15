/*
 * Builds a UmpConsentManager as the SessionController from one Context, which must be both an
 * Activity and a SessionController.SessionListener, and hands it the given ConsentManager.
 */
package app.consent3

import android.app.Activity
import android.content.Context
import app.consent.ConsentManager
import consent.UmpConsentManager
import links.SessionController

object ConsentPresenterFactory {

    fun createConsentPresenter(
        context: Context,
        consentRepository: ConsentManager,
    ): SessionController {
        // Both casts throw ClassCastException if the context lacks either type.
        val consentPresenter = context as SessionController.SessionListener
        return UmpConsentManager(
            activity = context as Activity,
            listener = consentPresenter,
            consentManager = consentRepository,
        )
    }
}
