/*
 * Holds the ad state of the latest news screen: feature flags, the prebid config, prefetch
 * progress and the prefetched MPU teasers. It also forwards lifecycle calls to each teaser's ad
 * view.
 */
package com.jaltevio.mynews.ui.latestnews

import com.jaltevio.domain.api.ads.AdvertData
import app.article.ui.HomeFeedItem.MpuAdvertItem

data class LatestNewsAdsState(
    val adsEnabled: Boolean = false,
    val adsPrefetchEnabled: Boolean = false,
    val adsPrebidConfig: AdvertData.PrebidConfig? = null,
    val isAdPrefetchingOngoing: Boolean = false,
    val adsPrefetchFinished: Boolean = false,
    val prefetchedAdTeasers: List<MpuAdvertItem> = emptyList(),
) {
    fun destroyAds() {
        prefetchedAdTeasers.forEach {
            it.adView.destroy()
        }
    }

    fun pauseAds() {
        prefetchedAdTeasers.forEach {
            // Pause and resume touch only views attached to a window, while destroyAds destroys
            // every view regardless.
            if (it.adView.view.isAttachedToWindow) {
                it.adView.pause()
            }
        }
    }

    fun resumeAds() {
        prefetchedAdTeasers.forEach {
            if (it.adView.view.isAttachedToWindow) {
                it.adView.resume()
            }
        }
    }
}
