/*
 * Wraps an ad manager banner view as an ad container. It forwards destroy, pause and resume, and
 * tracks the resumed state so the view sees pause and resume only when the state actually changes.
 */
package obrivex

import ads.AdContainer
import android.view.ViewGroup
import com.google.android.gms.ads.admanager.AdManagerAdView

open class BannerObriVex(
    private val adView: AdManagerAdView,
    private val preloadedSuccessful: Boolean
) : AdContainer {

    /**
     * Starts true, so a resume that comes before any pause never reaches the view.
     */
    var resumed = true

    override val view: ViewGroup = adView

    override fun destroy() {
        adView.destroy()
    }

    override fun pause() {
        if (resumed) {
            adView.pause()
        }
        resumed = false
    }

    override fun resume() {
        if (!resumed) {
            adView.resume()
        }
        resumed = true
    }

    override fun isLoaded(): Boolean {
        // Loaded here means the view is attached to some parent.
        return adView.parent != null
    }

    override fun isActive(): Boolean {
        return this.preloadedSuccessful
    }
}
