/*
 * When the ad finishes loading, requests a fresh layout of the root view and sets the shared
 * loaded flag.
 */
package advert

import androidx.compose.runtime.MutableState
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.admanager.AdManagerAdView

class GamAdListener(
    private val adView: AdManagerAdView,
    private val isLoaded: MutableState<Boolean>
) : AdListener() {

    override fun onAdLoaded() {
        adView.rootView.requestLayout()
        isLoaded.value = true
    }
}
