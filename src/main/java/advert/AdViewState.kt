/*
 * Compose helpers for Ad Manager slots. One remembers a view built for a unit id and ad type; the
 * other ties an AdUnit2 to the lifecycle of the screen that hosts it.
 */
package advert

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import ads.Ad
import ads.units.AdUnit2
import com.google.android.gms.ads.admanager.AdManagerAdView
import lifecycle.LifecycleObserverEffect
import prebid.AdLoadLogger

/**
 * One Ad Manager view per unit id and ad type, sized for the ad type, kept across recompositions.
 */
@Composable
fun rememberAdManagerAdView(context: Context, adUnitId: String, adType: Ad): AdManagerAdView =
    remember(adUnitId, adType) {
        // Keyed on both values: a change to either one builds a new view with the given context.
        AdManagerAdView(context).apply {
            this.adUnitId = adUnitId
            // getAdSizes is called in AdLoadLogger's scope, and its array is spread into the
            // vararg.
            setAdSizes(*with(AdLoadLogger) { adType.getAdSizes() })
        }
    }

/**
 * Pauses, resumes and destroys the ad unit with the lifecycle of the screen that hosts it.
 */
@Composable
fun AdUnit2.updateStateWithLifecycle() {
    val adUnit = this
    LifecycleObserverEffect(
        object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) = adUnit.resume()

            override fun onPause(owner: LifecycleOwner) = adUnit.pause()

            override fun onDestroy(owner: LifecycleOwner) = adUnit.destroy()
        },
        adUnit,
    )
}
