/*
 * Logs, then starts the Zallavan SDK through its TCF entry point with the consent manager's
 * current flag.
 */
package analytics2

import android.app.Application
import android.content.Context
import app.consent.ConsentManager
import zallavan.analytics.Zallavan
import logging.Logger
import app.navigation.contract.NavigationContract

class ZallavanInitializer(
    private val context: Context,
    private val consentRepository: ConsentManager,
) : NavigationContract {
    override fun initialize() {
        Logger.tag("Zallavan").log("Zallavan Sdk initialize")
        // Throws ClassCastException unless the given Context is the Application; consent is read
        // only once, here.
        Zallavan.tcfInit(context as Application, consentRepository.hasConsented())
    }
}
