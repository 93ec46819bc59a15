/*
 * Listens to one AdManagerAdView's load events, logs each one with the view's hash code, and
 * writes the outcome into a Compose state that the caller observes.
 */
package advert

import androidx.compose.runtime.MutableState
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdView
import result.Success
import logging.Logger
import ads.ozone.PrebidBannerLoader

class PrebidAdListener(
    private val view: AdManagerAdView,
    private val adLoaded: MutableState<Boolean>,
) : AdListener() {
    /**
     * A failed load sets the flag to false, so anything shown while no ad is present can stay on
     * screen.
     */
    override fun onAdFailedToLoad(error: LoadAdError) {
        super.onAdFailedToLoad(error)

        val logger = Logger.forTag("Advert-loading")
        logger.log("load failure ${view.hashCode()}, $error")
        adLoaded.value = false
    }

    override fun onAdImpression() {
        super.onAdImpression()
        val logger = Logger.forTag("Advert")
        logger.log("ad impression ${view.hashCode()}")
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
        val logger = Logger.forTag("Advert-loading")
        logger.log("load success ${view.hashCode()}")
        // The flag is set only after the size lookup reports back, in its callback.
        PrebidBannerLoader.findAdViewSize(view) { response ->
            when (response) {
                is Success -> {
                    // A successful lookup applies the reported sizes to the view. Any other result
                    // keeps the view's current sizes.
                    view.setAdSizes(response.value)
                }

                else -> {}
            }

            // A relayout is requested from the root view whether or not the size changed. Only
            // then is the ad marked as loaded.
            view.rootView.requestLayout()
            adLoaded.value = true
        }
    }
}
