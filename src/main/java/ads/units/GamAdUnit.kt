/*
 * Wraps an Ad Manager banner view as an ad unit: pause and resume go straight to the view, and
 * destroy detaches it, swaps its listeners, then destroys it.
 */
package ads.units

import android.view.ViewGroup
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.admanager.AdManagerAdView

data class GamAdUnit(
  val adView: AdManagerAdView,
) : AdUnit2 {

  class GamAdListener : AdListener()

  override fun destroy() {
    (adView.parent as? ViewGroup)?.removeView(adView)
    adView.setAppEventListener(null)
    adView.adListener = GamAdListener()
    adView.destroy()
  }

  override fun pause() {
    adView.pause()
  }

  override fun resume() {
    adView.resume()
  }
}
