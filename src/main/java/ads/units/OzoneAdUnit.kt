package ads.units

import android.view.ViewGroup
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.admanager.AdManagerAdView
import org.prebid.mobile.BannerAdUnit

/**
 * Ozone ad unit wrapping a GAM ad view and a Prebid BannerAdUnit,
 * handling the lifecycle of both.
 *
 * @property adView The Google Ad Manager AdManagerAdView used for displaying the ad
 * @property bannerAdUnit The Prebid BannerAdUnit paired with the ad view
 */
data class OzoneAdUnit(
  val adView: AdManagerAdView,
  val bannerAdUnit: BannerAdUnit,
) : AdUnit2 {
  class OzoneAdListener : AdListener()

  /**
   * Order matters: the banner unit is called before the view is detached and again after it is
   * destroyed.
   */
  override fun destroy() {
    bannerAdUnit.stopAutoRefresh()
    (adView.parent as? ViewGroup)?.removeView(adView)
    /**
     * An empty listener replaces the old one, so it receives nothing during or after destroy.
     */
    adView.adListener = OzoneAdListener()
    adView.setAppEventListener(null)
    adView.destroy()
    bannerAdUnit.destroy()
  }

  override fun pause() {
    adView.pause()
    bannerAdUnit.stopAutoRefresh()
  }

  override fun resume() {
    adView.resume()
    bannerAdUnit.resumeAutoRefresh()
  }
}
