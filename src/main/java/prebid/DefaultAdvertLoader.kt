/*
 * Loads a single Ad Manager banner for AdvertData in two forms: a callback Flow and a suspending
 * call that returns a Result. Both paths build an AdManagerAdView with the unit ID and the sizes
 * from AdLoadLogger, attach a listener, log the request description and call loadAd. On success
 * the view is wrapped in a BannerObriVex marked true. On failure it is marked false and wrapped in
 * an AdViewException. On cancellation, or when the flow ends, the view's listener is replaced by
 * an empty one and the view is destroyed.
 */
package prebid

import android.content.Context
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.jaltevio.domain.api.ads.AdvertData
import ads.AdContainer
import adrequest.createRequestFor
import obrivex.AdViewException
import obrivex.BannerObriVex
import belrabex.coroutines.resumeIfActive
import result.Failure
import result.Result
import result.Success
import timber.log.Timber
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

internal class DefaultAdvertLoader(
    private val context: Context
) : AdvertStrategy {

    /**
     * flowOn(Dispatchers.Main) runs this producer on the main thread, including creating the view
     * and calling loadAd.
     */
    @Suppress("ComplexMethod")
    override fun getAdvertFlow(advertData: AdvertData) = callbackFlow<BannerObriVex> {
        // An empty unit ID makes check throw an IllegalStateException inside the builder, so the
        // collector gets that error and no load is attempted.
        check(advertData.adUnitId.isNotEmpty()) { "AdUnitId is empty" }
        val adView = AdManagerAdView(context)
        adView.adUnitId = advertData.adUnitId
        adView.setAdSizes(*with(AdLoadLogger) { advertData.adType.getAdSizes() })
        adView.adListener = object : AdListener() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                Timber.d("Ad failed to load with error: $adError")
                // Closing the channel with this exception ends the flow with an error that carries
                // the view marked as not loaded.
                channel.close(AdViewException(BannerObriVex(adView, false)))
            }

            override fun onAdLoaded() {
                Timber.d("Ad loaded successfully.")
                // Sending one item and then closing makes the flow emit exactly one value and
                // complete.
                channel.trySendBlocking(BannerObriVex(adView, true))
                channel.close()
            }
        }

        val adRequest = advertData.adType.createRequestFor()
        Timber.tag("Advert-loading").d(
            "Loading ad with parameters:\n${with(AdLoadLogger) {
                adRequest.describeAdView(adView, advertData.adType, advertData.prebidConfig?.configId)
            }}"
        )
        adView.loadAd(adRequest)

        // Keeps the producer open until the channel is closed or the collector cancels. Then it
        // detaches the listener by swapping in an empty one and destroys the view.
        awaitClose {
            adView.adListener = object : AdListener() {}
            adView.destroy()
        }
    }.flowOn(Dispatchers.Main)

    override suspend fun loadAdvert(advertData: AdvertData): Result<AdContainer, Throwable> =
        suspendCancellableCoroutine { continuation ->
            if (advertData.adUnitId.isEmpty()) {
                // Refers to an adUnitId that is empty and deactivated
                continuation.resume(Failure(IllegalStateException("This ad unit is disabled.")))
                // Returning here, before any view exists, means a disabled unit creates no
                // AdManagerAdView.
                return@suspendCancellableCoroutine
            }
            val adView = AdManagerAdView(context)
            adView.adUnitId = advertData.adUnitId
            adView.setAdSizes(*with(AdLoadLogger) { advertData.adType.getAdSizes() })
            adView.adListener = object : AdListener() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Timber.d("Ad failed to load with error: $adError")
                    // Each callback first installs an empty listener, so any later callback from
                    // this view does nothing.
                    adView.adListener = createAdListener()
                    continuation.resumeIfActive(Failure(AdViewException(BannerObriVex(adView, false))))
                }

                override fun onAdLoaded() {
                    Timber.d("Ad loaded successfully.")
                    adView.adListener = createAdListener()
                    continuation.resumeIfActive(Success(BannerObriVex(adView, true)))
                }
            }
            val adRequest = advertData.adType.createRequestFor()
            Timber.tag("Advert-loading").d(
                "Loading ad with parameters:\n${with(AdLoadLogger) {
                    adRequest.describeAdView(adView, advertData.adType, advertData.prebidConfig?.configId)
                }}"
            )
            adView.loadAd(adRequest)
            // Runs only on cancellation. After a normal resume the view is left intact and
            // returned inside the Result.
            continuation.invokeOnCancellation {
                adView.adListener = createAdListener()
                adView.destroy()
            }
        }

    /**
     * An AdListener whose callbacks all do nothing, used to detach the real listener.
     */
    private fun createAdListener() = object : AdListener() {}
}
