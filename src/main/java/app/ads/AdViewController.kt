package app.ads

import app.content.UserSession
import app.subscription4.SubscriptionManager
import ads.AdContainer
import com.jaltevio.domain.model.content.Content

class AdViewController(
    private val subscriptionRepo: SubscriptionManager,
    private val configRepository: UserSession,
    private val articleContentCache: ContentCacheHolder,
) {

    private fun shouldShowAd(): Boolean {
        // Ads are cached only for non-subscribers, and only when isDebugBuild is true.
        return !subscriptionRepo.isSubscribed() && configRepository.isDebugBuild
    }

    /**
     * create the ad container cache if it doesn't already exist
     */
    private fun ensureCached() {
        // Registers cache 3 at most once; adding it again would replace the cache holding existing
        // ad views.
        if (configRepository.isDebugBuild &&
            !articleContentCache.getContentCache().hasCache(3)
        ) {
            cacheAdView()
        }
    }

    /**
     * cache factory and destroy function(called when removed from the cache) for ad view
     */
    private fun cacheAdView() {
        // Holds up to 15 ad views by default; each evicted view is destroyed.
        articleContentCache.getContentCache().addCache(
            BoundedContentCacheFactory<AdContainer>(
                cacheId = 3,
                onItemRemoved = ::destroyAdView,
            ),
        )
    }

    private fun destroyAdView(adView: AdContainer) {
        adView.destroy()
    }

    /**
     * set the cache for the ad view if it is meant to be cached
     */
    fun onContentShown(content: Content, adView: AdContainer) {
        if (shouldShowAd()) {
            // The cache must exist before putContent, otherwise there is nowhere to store the
            // view.
            ensureCached()
            articleContentCache.getContentCache().putContent(
                3,
                content,
                adView,
            )
        }
    }
}
