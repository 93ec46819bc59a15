/*
 * Extends the banner container with an optional prebid banner unit. The unit's auto refresh is
 * stopped and resumed together with the view's lifecycle.
 */
package obrivex

import com.google.android.gms.ads.admanager.AdManagerAdView
import org.prebid.mobile.BannerAdUnit

class PrebidBannerObriVex(
    private val bannerAdUnit: BannerAdUnit?,
    adView: AdManagerAdView,
    preloadedSuccessful: Boolean,
) : BannerObriVex(adView, preloadedSuccessful) {

    private val bannerPreloaded = preloadedSuccessful

    override fun pause() {
        // This runs before super.pause clears resumed, so auto refresh stops only on a real change
        // from resumed to paused.
        if (resumed) {
            bannerAdUnit?.stopAutoRefresh()
        }
        super.pause()
    }

    override fun resume() {
        if (!resumed) {
            bannerAdUnit?.resumeAutoRefresh()
        }
        super.resume()
    }

    override fun destroy() {
        // Auto refresh is stopped on destroy even when the container is already paused.
        bannerAdUnit?.stopAutoRefresh()
        super.destroy()
    }

    override fun isActive(): Boolean {
        return this.bannerPreloaded
    }
}
