/*
 * Home-page teaser request with a 9000-based index, hivis for slots up to 2, fixed unknown mantis
 * values and the content URL, but no article id or tags; e.g. slot 4 sends index 9004 and no
 * hivis.
 */
package adrequest

import com.google.android.gms.ads.admanager.AdManagerAdRequest

class HomePageAdRequest(
    adSlotIndex: Int,
    url: String
) : BaseAdRequest() {
    private val builder: AdManagerAdRequest.Builder = super.getBuilder()
        .addCustomTargeting("platform", "app")
        .addCustomTargeting("templ", "home,index")
        .addCustomTargeting("index", "${adSlotIndex + 9000}")

    init {
        if (adSlotIndex <= 2) {
            builder.addCustomTargeting("hivis", "y")
        }

        builder.addCustomTargeting("mantis", "unknown")
        builder.addCustomTargeting("mantis_context", "unknown")

        builder.setContentUrl(url)
    }

    override fun getBuilder(): AdManagerAdRequest.Builder = builder
}
