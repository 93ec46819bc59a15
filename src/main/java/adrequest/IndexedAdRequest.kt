/*
 * Article request whose index is the slot plus 9000, e.g. slot 3 sends 9003 and, being above 2, no
 * hivis; open so banner and sticky requests reuse this targeting.
 */
package adrequest

import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.gson.JsonObject

open class IndexedAdRequest(
    articleId: String,
    url: String,
    tags: String,
    mantisJson: JsonObject?,
    adSlotPosition: Int
) : BaseAdRequest() {
    private val builder: AdManagerAdRequest.Builder = createRequest(
        super.getBuilder(),
        articleId,
        url,
        tags,
        mantisJson,
        adSlotPosition,
        (adSlotPosition + 9000).toString()
    )

    override fun getBuilder(): AdManagerAdRequest.Builder = builder
}
