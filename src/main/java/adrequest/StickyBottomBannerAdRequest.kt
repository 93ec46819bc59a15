/*
 * Sticky bottom banner request that first gets IndexedAdRequest's article targeting, with its
 * 9000-based index, then adds its slot name and a second index value of 9999 to the same builder.
 */
package adrequest

import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.gson.JsonObject

class StickyBottomBannerAdRequest(
    articleId: String,
    url: String,
    tags: String,
    mantisJson: JsonObject?,
    adSlotIndex: Int
) : IndexedAdRequest(articleId, url, tags, mantisJson, adSlotIndex) {
    private val builder: AdManagerAdRequest.Builder = super.getBuilder()
        .addCustomTargeting("slotName", "div-gpt-ad-sticky-bottom-banner")
        .addCustomTargeting("index", "9999")

    override fun getBuilder(): AdManagerAdRequest.Builder = builder
}
