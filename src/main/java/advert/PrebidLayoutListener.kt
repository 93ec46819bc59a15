/*
 * Starts a banner load for an AdManagerAdView on the first layout change after it is registered,
 * and stores the resulting ad unit in the shared Compose state.
 */
package advert

import android.view.View
import androidx.compose.runtime.MutableState
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.jaltevio.domain.api.ads.AdvertData
import ads.units.AdUnit2
import adrequest.createRequestFor
import ads.ozone.PrebidBannerLoader
import logging.Logger
import prebid.AdLoadLogger

class PrebidLayoutListener(
    private val config: AdvertData.PrebidConfig,
    private val data: AdvertData,
    private val view: AdManagerAdView,
    private val loadedAd: MutableState<AdUnit2?>,
) :
    View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // The listener removes itself first, so later layout changes do not start more loads. Each
        // registration causes at most one load.
        v.removeOnLayoutChangeListener(this)
        // The loading steps match the immediate path in PrebidAdvertView: set the app page, build
        // the request, log it, and create the banner.
        PrebidBannerLoader.setAppPage(config.appPage)
        val request = data.adType.createRequestFor()
        val logger = Logger.forTag("Advert-loading")
        logger.log(
            "Loading ad with parameters:\n${
                with(AdLoadLogger) { request.describeAdView(view, data.adType, data.prebidConfig?.configId) }
            }"
        )
        // Writing this state gives PrebidAdvertView the ad unit it calls updateStateWithLifecycle
        // on during recomposition.
        loadedAd.value =
            PrebidBannerLoader.createBannerAd(view, data.adType, config.configId, request)
    }
}
