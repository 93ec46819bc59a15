/*
 * Defers an ad load until the view's next layout change: on the first callback it unregisters
 * itself, builds a request, logs its parameters and loads the ad.
 */
package advert

import android.view.View
import com.google.android.gms.ads.admanager.AdManagerAdView
import ads.Ad
import adrequest.createRequestFor
import logging.Logger
import prebid.AdLoadLogger

class LoadOnLayoutListener(
    private val ad: Ad,
    private val adView: AdManagerAdView
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        view: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        // Removed first so that later layout passes do not trigger another load.
        view.removeOnLayoutChangeListener(this)
        val request = ad.createRequestFor()
        Logger.tag("Advert-loading").log(
            "Loading ad with parameters:\n" +
                with(AdLoadLogger) { request.describeAdView(adView, ad, null) }
        )
        adView.loadAd(request)
    }
}
