/*
 * Sets up the Prebid Mobile SDK and keeps its GDPR consent targeting current. initialize() does
 * nothing unless the user is logged in and the SDK is not yet initialized. It then configures the
 * account, the status endpoint, the auction timeout and debug logging, and sets the app targeting.
 * Consent reaches TargetingParams from three places: the init callback, a one-time read after
 * targeting setup, and a long-lived collector on appScope. updateGdprConsentSetup drops every
 * value until the SDK reports initialized, so the init callback re-reads consent to cover values
 * that arrived too early.
 */
package ads.ozone

import android.content.Context
import com.google.android.gms.ads.MobileAds
import device.DeviceUtils
import ads2.AdvertContract
import app.consent.ConsentManager
import app.content.UserSession
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import logging.Logger
import org.prebid.mobile.PrebidMobile
import org.prebid.mobile.TargetingParams
import org.prebid.mobile.api.data.InitializationStatus

class DefaultOzoneSdkManager(
    private val context: Context,
    private val configRepository: UserSession,
    private val consentRepository: ConsentManager,
    private val appScope: CoroutineScope,
) : AdvertContract {

    companion object {
        private const val CONFIG_ELB: String = "YOUR_PREBID_ACCOUNT_ID"

        private const val CONFIG_URL: String = "https://elb.the-ozone-project.com/status"
        private const val OPEN_RTB_ENDPOINT: String = "https://elb.the-ozone-project.com/openrtb2/app"

        private const val AUCTION_TIMEOUT_MS = 3000
    }

    private fun configurePrebid() {
        PrebidMobile.setPrebidServerAccountId(CONFIG_ELB)
        PrebidMobile.setCustomStatusEndpoint(CONFIG_URL)
        // The init result is delivered later through logInitStatus, which is where consent is
        // applied once the SDK is ready.
        PrebidMobile.initializeSdk(
            context,
            OPEN_RTB_ENDPOINT,
            ::logInitStatus,
        )
        // Passes the linked Google Mobile Ads version so Prebid can check that it is compatible.
        PrebidMobile.checkGoogleMobileAdsCompatibility(MobileAds.getVersion().toString())
        PrebidMobile.setTimeoutMillis(AUCTION_TIMEOUT_MS)
        PrebidMobile.setShareGeoLocation(false)

        if (DeviceUtils.isDebugBuild(context)) {
            PrebidMobile.setPbsDebug(true)
            PrebidMobile.setLogLevel(PrebidMobile.LogLevel.DEBUG)
        }
    }

    private fun logInitStatus(status: InitializationStatus) {
        Logger.tag("OzoneSdk").log("PrebidMobile initialized with status: $status")
        // Consent that was emitted before initialization was ignored by updateGdprConsentSetup, so
        // the latest value is read again here.
        appScope.launch {
            updateGdprConsentSetup(consentRepository.observeConsentString().first())
        }
    }

    private fun setupPrebidTargeting() {
        TargetingParams.setBundleName(DeviceUtils.bundleName(context))
        TargetingParams.setStoreUrl(DeviceUtils.storeUrl(context))
        TargetingParams.setDomain(configRepository.domain.removePrefix("www."))
        TargetingParams.setOmidPartnerName("Google1")
        TargetingParams.setOmidPartnerVersion("3.16.3")

        TargetingParams.setSendSharedId(true)

        // This is a one-time read. If the SDK is still initializing, the update is dropped and the
        // init callback covers it instead.
        appScope.launch {
            val consentString = consentRepository.observeConsentString().first()
            if (consentString != null) {
                updateGdprConsentSetup(consentString)
            }
        }
    }

    private fun updateGdprConsentSetup(consent: String?) {
        // The consent string is applied only when the SDK is initialized and the consent value is
        // non-null.
        if (isInitialized() && consent != null) {
            Logger.log("Ozone consent updated")
            // The GDPR flag comes from hasConsented(), not from the content of the string.
            val subjectToGDPR: Boolean = consentRepository.hasConsented()
            TargetingParams.setSubjectToGDPR(subjectToGDPR)
            TargetingParams.setGDPRConsentString(consent)
        }
    }

    fun isInitialized(): Boolean = PrebidMobile.isSdkInitialized()

    override fun initialize() {
        if (!configRepository.isLoggedIn) return
        if (isInitialized()) return

        configurePrebid()
        setupPrebidTargeting()

        // stateIn suspends until the first value arrives and then skips repeated equal values. The
        // collector stays alive as long as appScope does.
        appScope.launch(CoroutineName("OzoneGDPRUpdate")) {
            consentRepository.observeConsentString()
                .stateIn(this)
                .onEach(::updateGdprConsentSetup)
                .launchIn(this)
        }
    }
}
