/*
 * Interstitial request with a fixed slot name and an index of the slot plus 9998, e.g. slot 0
 * sends 9998.
 */
package adrequest

import com.google.android.gms.ads.admanager.AdManagerAdRequest

class InterstitialAdRequest(adSlotIndex: Int) : BaseAdRequest() {

    private val builder: AdManagerAdRequest.Builder = super.getBuilder()
        .addCustomTargeting("slotName", "div-gpt-ad-oop-interstitial-slot")
        .addCustomTargeting("index", "${adSlotIndex + 9998}")

    override fun getBuilder(): AdManagerAdRequest.Builder = builder
}
