/*
 * Holds two helpers used during ad loading. One picks the sizes to request for each Ad subtype.
 * The other formats a request and its ad view as a multi-line log text. Both are extension
 * functions inside an object, so callers bring them into scope with with(AdLoadLogger).
 */
package prebid

import ads.Ad
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView

internal object AdLoadLogger {

    /**
     * The when has no else branch, so every Ad subtype needs a branch here. FullScreenBannerAd
     * asks for 300x600, then the medium rectangle, then 120x600.
     */
    fun Ad.getAdSizes() = when (this) {
        is Ad.TeaserMpuAd,
        is Ad.MpuAd -> arrayOf(AdSize.MEDIUM_RECTANGLE, AdSize.BANNER)
        is Ad.CommentingMpuAd -> arrayOf(AdSize.MEDIUM_RECTANGLE)
        is Ad.BannerAd,
        is Ad.LeaderBoardAd -> arrayOf(AdSize.BANNER)
        is Ad.FullScreenBannerAd -> arrayOf(AdSize(300, 600), AdSize.MEDIUM_RECTANGLE, AdSize(120, 600))
    }

    /**
     * If adView.adSizes is null, the sizes line prints "null"; a null prebidConfigId also prints
     * as "null".
     */
    fun AdManagerAdRequest.describeAdView(
        adView: AdManagerAdView,
        adType: Ad,
        prebidConfigId: String?,
    ) =
        """
            Ad Type: $adType
            Ad Unit ID: ${adView.adUnitId}
            Ad Sizes: ${adView.adSizes?.joinToString(",")}
            Custom targeting params: ${this.customTargeting}
            Ad View Hashcode: ${adView.hashCode()}
            Prebid Config ID: $prebidConfigId
        """.trimIndent()
}
