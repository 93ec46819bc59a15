/*
 * Comments MPU request with only a slot name and index, both from the slot index; e.g. slot 0
 * gives comments-mpu-1 and index 9101.
 */
package adrequest

import com.google.android.gms.ads.admanager.AdManagerAdRequest

class CommentsMpuAdRequest(adSlotIndex: Int) : BaseAdRequest() {

    private val builder: AdManagerAdRequest.Builder = super.getBuilder()
        .addCustomTargeting("slotName", "div-gpt-ad-app-comments-mpu-${adSlotIndex + 1}")
        .addCustomTargeting("index", "${adSlotIndex + 9101}")

    override fun getBuilder(): AdManagerAdRequest.Builder = builder
}
