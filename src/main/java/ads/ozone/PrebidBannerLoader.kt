/*
 * Builds Prebid banner ad units for Google Ad Manager views. createBannerAd takes the sizes from
 * the Ad, uses the first as the primary size and the rest as additional sizes, and sets MRAID 3
 * and OMID 1 support with a 30-second refresh. It then fetches demand into the request. When the
 * fetch finishes with any result code, the ad is loaded into the view. findAdViewSize reports a
 * rendered creative's size as a Result, and setAppPage sends the page as the user id.
 */
package ads.ozone

import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import ads.Ad
import ads.units.AdUnit2
import ads.units.OzoneAdUnit
import logging.Logger
import org.prebid.mobile.BannerAdUnit
import org.prebid.mobile.BannerParameters
import org.prebid.mobile.ResultCode
import org.prebid.mobile.Signals
import org.prebid.mobile.TargetingParams
import org.prebid.mobile.addendum.AdViewUtils
import org.prebid.mobile.addendum.PbFindSizeError
import org.prebid.mobile.api.data.AdUnitFormat
import prebid.AdLoadLogger
import result.Failure
import result.Result
import result.Success
import java.util.EnumSet

object PrebidBannerLoader {

    /**
     * Called for every result code, so the Ad Manager request is made even when the Prebid fetch
     * failed.
     */
    private fun onDemandFetched(
        request: AdManagerAdRequest,
        view: AdManagerAdView,
        adType: Ad,
        prebidConfigId: String,
        code: ResultCode,
    ) {
        Logger.tag("Advert").log("Prebid fetch demand result: $code")

        Logger.tag("Advert-loading").log(
            "Loading ad with parameters:\n${with(AdLoadLogger) { request.describeAdView(view, adType, prebidConfigId) }}",
        )

        view.loadAd(request)
    }

    fun createBannerAd(
        adView: AdManagerAdView,
        adType: Ad,
        prebidConfigId: String,
        adRequest: AdManagerAdRequest,
    ): AdUnit2 {
        // An empty id throws IllegalStateException before any SDK object is created.
        check(prebidConfigId.isNotEmpty()) { "Prebid config id is required" }

        // The master size is the first in the array.
        // Additional sizes are set as optional sizes.

        val sizes: Array<AdSize> = with(AdLoadLogger) { adType.getAdSizes() }

        // first() throws if the Ad has no sizes. For example, sizes [300x250, 320x50] give a
        // primary size of 300x250.
        val masterSize: Pair<Int, Int> = sizes
            .map { adSize -> Pair(adSize.width, adSize.height) }
            .first()

        val ozoneAdUnit = BannerAdUnit(
            prebidConfigId,
            masterSize.first,
            masterSize.second,
            EnumSet.of(AdUnitFormat.BANNER),
        )

        // Index 0 is skipped because it is already the primary size, so 320x50 becomes the only
        // additional size in the example above.
        with(AdLoadLogger) { adType.getAdSizes() }.forEachIndexed { ix, size ->
            if (ix > 0) {
                ozoneAdUnit.addAdditionalSize(size.width, size.height)
            }
        }

        val ozoneBannerParameters = BannerParameters()

        ozoneBannerParameters.setApi(
            listOf(
                Signals.Api.MRAID_3,
                Signals.Api.OMID_1,
            ),
        )
        ozoneAdUnit.setBannerParameters(ozoneBannerParameters)
        // The interval is in seconds, giving a refresh every 30 seconds.
        ozoneAdUnit.setAutoRefreshInterval(30)
        // The callback runs after demand is fetched into adRequest, and it is adRequest that is
        // then loaded into adView.
        ozoneAdUnit.fetchDemand(adRequest) { result ->
            onDemandFetched(adRequest, adView, adType, prebidConfigId, result)
        }

        return OzoneAdUnit(
            adView = adView,
            bannerAdUnit = ozoneAdUnit,
        )
    }

    fun findAdViewSize(
        adView: AdManagerAdView,
        response: (Result<AdSize, Throwable>) -> Unit,
    ) {
        AdViewUtils.findPrebidCreativeSize(
            adView,
            object : AdViewUtils.PbFindSizeListener {
                // Failures are wrapped as SizeFindException so the caller receives a single
                // Throwable-based Result.
                override fun failure(error: PbFindSizeError) {
                    Logger.tag("Advert").log("Ad view re-sizing error: $error")
                    response(Failure(SizeFindException(error)))
                }

                override fun success(width: Int, height: Int) {
                    Logger.tag("Advert").log("Ad view re-sizing: ${width}x${height}")
                    response(Success(AdSize(width, height)))
                }
            },
        )
    }

    fun setAppPage(appPage: String) {
        // The page value is sent in the user-id targeting field.
        TargetingParams.setUserId(appPage)
    }
}
