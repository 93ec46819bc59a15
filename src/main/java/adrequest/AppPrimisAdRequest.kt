/*
 * Builds the first-slot MPU request: the shared article targeting from createRequest with a fixed
 * index of 9996 instead of a slot-based one, plus a Primis slotName.
 */
package adrequest

import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.gson.JsonObject

class AppPrimisAdRequest(
    articleId: String,
    url: String,
    tags: String,
    mantisJson: JsonObject?,
    adSlotPosition: Int
) :
    BaseAdRequest() {

    private val builder = createRequest(
        super.getBuilder(),
        articleId,
        url,
        tags,
        mantisJson,
        adSlotPosition,
        "9996"
    ).addCustomTargeting("slotName", "div-gpt-ad-app-primis-slot")

    override fun getBuilder(): AdManagerAdRequest.Builder = builder
}
