/*
 * Loads an Ad Manager banner after first fetching Prebid demand, and offers it either as a flow or
 * as a single suspend call. Both entry points build an AdManagerAdView and let buildBannerAdUnit
 * fetch demand and then load the ad. A listener reports the first load result and resizes the view
 * to the Prebid creative's size. Views are released by stopping auto refresh, installing an inert
 * listener and then destroying them.
 */
package prebid

import adrequest.createRequestFor
import ads.Ad
import ads.AdContainer
import obrivex.AdViewException
import obrivex.PrebidBannerObriVex
import android.content.Context
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.jaltevio.domain.api.ads.AdvertData
import java.lang.ref.WeakReference
import java.util.EnumSet
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.onClosed
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.suspendCancellableCoroutine
import timber.log.Timber
import org.prebid.mobile.BannerAdUnit
import org.prebid.mobile.BannerParameters
import org.prebid.mobile.ResultCode
import org.prebid.mobile.Signals
import org.prebid.mobile.TargetingParams
import org.prebid.mobile.addendum.AdViewUtils
import org.prebid.mobile.addendum.PbFindSizeError
import org.prebid.mobile.api.data.AdUnitFormat
import result.Failure
import result.Result
import result.Success
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.conflate

class PrebidLoadAdvertStrategy(
    private val context: Context
) : AdvertStrategy {

    /**
     * Emits at most one container and then closes the channel, which runs the awaitClose cleanup;
     * a load failure instead fails the flow with AdViewException.
     */
    override fun getAdvertFlow(advertData: AdvertData): Flow<AdContainer> {
        // The block runs on Dispatchers.Main through flowOn, because the ad view is created and
        // driven here.
        return channelFlow {
            val bannerAdUnit: BannerAdUnit?
            val ozoneConfigId = advertData.prebidConfig?.configId ?: error("Missing ozone config id")
            val adView = AdManagerAdView(context)
            adView.adUnitId = advertData.adUnitId

            // Every size from getAdSizes is offered to Ad Manager, and buildBannerAdUnit uses the
            // same list for the Prebid unit.
            adView.setAdSizes(*with(AdLoadLogger) { advertData.adType.getAdSizes() })

            // Sets the user id on the static TargetingParams rather than on this ad unit, and only
            // when appPage is present.
            advertData.prebidConfig?.appPage?.let { ppid -> TargetingParams.setUserId(ppid) }

            // loadAd runs later, inside the fetchDemand callback, and that load is what fires the
            // listener set next.
            bannerAdUnit = buildBannerAdUnit(adView, advertData.adType, ozoneConfigId)
            adView.adListener = ResizingAdListener(adView, this, bannerAdUnit)

            // Runs when the channel closes, whether the listener closed it or the collector was
            // cancelled.
            awaitClose {
                bannerAdUnit?.stopAutoRefresh()
                destroyAdView(adView)
            }
        }.conflate().flowOn(Dispatchers.Main)
    }

    override suspend fun loadAdvert(
        advertData: AdvertData
    ): Result<AdContainer, Throwable> = suspendCancellableCoroutine { cont ->
        // Only the first load callback may resume the continuation.
        val hasResumed = AtomicBoolean(false)
        val bannerAdUnit: BannerAdUnit?
        val ozoneConfigId = advertData.prebidConfig?.configId ?: error("Missing ozone config id")
        val adView = AdManagerAdView(context)
        adView.adUnitId = advertData.adUnitId

        adView.setAdSizes(*with(AdLoadLogger) { advertData.adType.getAdSizes() })

        advertData.prebidConfig?.appPage?.let { ppid -> TargetingParams.setUserId(ppid) }

        bannerAdUnit = buildBannerAdUnit(adView, advertData.adType, ozoneConfigId)

        // Resizing goes through this weak reference and is skipped once the view has been
        // collected.
        val adViewRef = WeakReference(adView)

        adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                Timber.d("Ad load success, resizing...")

                resizeAdViewFromRef(adViewRef)

                // A continuation may be resumed only once, and a second resume throws, so only the
                // first callback gets through.
                if (hasResumed.compareAndSet(false, true)) {
                    // Later loads, such as those from auto refresh, only resize the view and
                    // report nothing.
                    adView.adListener = newOnLoadedListener(adViewRef)
                    cont.resume(Success(PrebidBannerObriVex(bannerAdUnit, adView, true)))
                }
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                Timber.d("Ad failed to load with error: $adError")
                if (hasResumed.compareAndSet(false, true)) {
                    // After a failure, any further callbacks from this view are ignored.
                    adView.adListener = createNoOpAdListener()
                    cont.resume(
                        Failure(
                            AdViewException(
                                PrebidBannerObriVex(bannerAdUnit, adView, false)
                            )
                        )
                    )
                }
            }
        }

        // On cancellation the view is silenced, auto refresh is stopped and the view is destroyed.
        cont.invokeOnCancellation {
            adView.adListener = createNoOpAdListener()
            Timber.d("Coroutine canceled, destroy adView")
            bannerAdUnit?.stopAutoRefresh()
            adView.destroy()
        }
    }

    /**
     * Inert listener used to drop callbacks from a view that is no longer in use.
     */
    private fun createNoOpAdListener(): AdListener = object : AdListener() {}

    private fun buildBannerAdUnit(
        adView: AdManagerAdView,
        adType: Ad,
        prebidConfigId: String
    ): BannerAdUnit {
        // This rejects an empty id; callers have already rejected a null one with error().
        if (prebidConfigId.isEmpty()) {
            error("Prebid config id is required")
        }

        // The first size becomes the primary size, and an empty size list throws
        // NoSuchElementException from first().
        val firstSize: Pair<Int, Int> = with(AdLoadLogger) { adType.getAdSizes() }
            .map { Pair(it.width, it.height) }
            .first()

        val bannerAdUnit = BannerAdUnit(
            prebidConfigId,
            firstSize.first,
            firstSize.second,
            EnumSet.of(AdUnitFormat.BANNER)
        )

        // For example, sizes 320x50 and 300x250 give a unit of 320x50 with 300x250 added as an
        // additional size.
        with(AdLoadLogger) { adType.getAdSizes() }.forEachIndexed { index, adSize ->
            if (index > 0) {
                bannerAdUnit.addAdditionalSize(adSize.width, adSize.height)
            }
        }

        val bannerParameters = BannerParameters()
        // Declares MRAID 3 and OMID 1 support in the bid request.
        bannerParameters.setApi(listOf(Signals.Api.MRAID_3, Signals.Api.OMID_1))
        bannerAdUnit.setBannerParameters(bannerParameters)
        // The interval is in seconds, and the cleanup paths end it with stopAutoRefresh.
        bannerAdUnit.setAutoRefreshInterval(30)

        val gamAdRequest = adType.createRequestFor()

        // The ad is loaded whatever the result code, so a failed demand fetch still loads the
        // plain Ad Manager request.
        bannerAdUnit.fetchDemand(gamAdRequest) { resultCode: ResultCode ->
            Timber.tag("Advert")
                .d("Prebid fetch demand result: $resultCode")

            Timber
                .tag("Advert-loading")
                .d("Loading ad with parameters:\n${with(AdLoadLogger) { gamAdRequest.describeAdView(adView, adType, prebidConfigId) }}")

            adView.loadAd(gamAdRequest)
        }
        return bannerAdUnit
    }

    /**
     * Replaces the listener after the first success, so each later load only resizes the view.
     */
    private fun newOnLoadedListener(
        adViewRef: WeakReference<AdManagerAdView>
    ): AdListener = object : AdListener() {
        override fun onAdLoaded() {
            resizeAdViewFromRef(adViewRef)
        }
    }

    private fun resizeAdViewFromRef(adViewRef: WeakReference<AdManagerAdView>) {
        // Does nothing once the view has been garbage collected.
        val adView = adViewRef.get() ?: return
        AdViewUtils.findPrebidCreativeSize(adView, ResizeListener(adView))
    }

    /**
     * Inert listener installed by destroyAdView.
     */
    private class EmptyAdListener : AdListener()

    /**
     * Flow-side listener: a failure closes the channel with AdViewException, while a load sends
     * one container and closes the channel normally.
     */
    private class ResizingAdListener(
        private val view: AdManagerAdView,
        private val producer: ProducerScope<PrebidBannerObriVex>,
        private val bannerAdUnit: BannerAdUnit
    ) : AdListener() {
        val viewRef = WeakReference(view)

        override fun onAdFailedToLoad(adError: LoadAdError) {
            Timber.d("Ad failed to load with error: $adError")
            producer.channel.close(
                AdViewException(PrebidBannerObriVex(bannerAdUnit, view, false))
            )
        }

        override fun onAdLoaded() {
            Timber.d("Ad load success, resizing...")

            AdViewUtils.findPrebidCreativeSize(
                viewRef.get(),
                object : AdViewUtils.PbFindSizeListener {
                    override fun success(width: Int, height: Int) {
                        Timber.d("Ad view re-sizing: ${width}x$height")
                        viewRef.get()?.setAdSizes(AdSize(width, height))
                    }

                    override fun failure(error: PbFindSizeError) {
                        Timber.d("Ad view re-sizing error: $error")
                    }
                }
            )

            // If the channel is already closed, the send result lands in onClosed and is only
            // logged.
            producer.channel.trySendBlocking(PrebidBannerObriVex(bannerAdUnit, view, true))
                .onClosed {
                    Timber.d("Downstream has been cancelled or failed: ${it?.message}")
                }

            // Closing the channel ends the flow after this one item and triggers the awaitClose
            // cleanup.
            producer.channel.close()
        }
    }

    /**
     * Applies the creative size found by Prebid as the view's only ad size.
     */
    private class ResizeListener(
        private val view: AdManagerAdView
    ) : AdViewUtils.PbFindSizeListener {
        override fun success(width: Int, height: Int) {
            Timber.d("Ad view re-sizing: ${width}x$height")
            view.setAdSizes(AdSize(width, height))
        }

        override fun failure(error: PbFindSizeError) {
            Timber.d("Ad view re-sizing error: $error")
        }
    }

    companion object {
        private fun destroyAdView(adView: AdManagerAdView) {
            // The listener is replaced before destroy, so no later callback reaches the listener
            // that was driving the channel.
            adView.adListener = EmptyAdListener()
            adView.destroy()
        }
    }
}
