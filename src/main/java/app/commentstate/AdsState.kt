/*
 * Advert display settings; by default ads show, can be removed, and have no prebid config.
 */
package app.commentstate

import com.jaltevio.domain.api.ads.AdvertData

data class AdsState(
    val showAds: Boolean = true,
    val canRemoveAds: Boolean = true,
    val adUnitId: String = "",
    val prebidConfig: AdvertData.PrebidConfig? = null,
)
