package app.ads

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.content.UserSession
import app.subscription4.SubscriptionManager
import com.jaltevio.article.fragment.adapter.content.TorneVelItemContent
import com.taboola.android.TBLClassicUnit
import tornevel.TaboolaWidgetProvider

/**
 * Lifecycle observer to automatically fetch ads
 */
class TaboolaAdLifecycleObserver(
    private val subscriptionRepo: SubscriptionManager,
    private val configRepo: UserSession,
    private val taboolaController: TaboolaWidgetProvider,
    private val articleContentCache: ContentCacheHolder,
) : DefaultLifecycleObserver {

    private var articleUrl: String? = null
    private var onAdUnitCreated: (() -> Unit)? = null

    /**
     * sets up the ad request with the cache factory for ads
     */
    private fun requestAd() {
        // With a limit of 1, storing a new unit evicts the previous one, which is then cleared.
        articleContentCache.getContentCache().addCache(
            BoundedContentCacheFactory<TBLClassicUnit>(
                cacheId = 4,
                maxCachedItems = 1L,
                onItemRemoved = ::clearTaboolaUnit,
            ),
        )
    }

    /**
     * cleans the taboola ad
     * called when an item is removed from the cache
     */
    private fun clearTaboolaUnit(taboolaAd: TBLClassicUnit) {
        taboolaAd.clear()
    }

    /**
     * checks if a cache for the ad exists
     * if there is no cache then it will attempt cache request
     */
    private fun canShowAd(): Boolean {
        // Ads apply only to non-subscribers, and only when isDarkMode is true.
        val shouldShowAd = !subscriptionRepo.isSubscribed() && configRepo.isDarkMode

        // Creates cache 4 the first time an ad may be shown, so later calls do not reset it.
        if (shouldShowAd && !articleContentCache.getContentCache().hasCache(4)) {
            requestAd()
        }

        return shouldShowAd
    }

    /**
     * Attempts to fetch the ad if possible
     */
    private fun fetchAdIfNeeded() {
        // Copied to a local so the null check holds even if stop clears the field.
        val articleUrl = this.articleUrl

        if (articleUrl == null || !canShowAd()) {
            return
        }

        // Builds and fetches a unit only when none is cached, so repeated resumes reuse the
        // existing unit.
        if (articleContentCache.getContentCache().getContent<TBLClassicUnit>(4, TorneVelItemContent.instance) == null) {
            val taboolaUnit = taboolaController.buildThumbnailUnit(articleUrl)

            taboolaUnit.fetchContent()

            articleContentCache.getContentCache().putContent(4, TorneVelItemContent.instance, taboolaUnit)

            // Fires only when a new unit has just been created, not on each resume.
            onAdUnitCreated?.invoke()
        }
    }

    /**
     * sets up the lifecycle observer for ad fetch
     * need to observe events for checking fetch
     */
    fun start(lifecycle: Lifecycle, articleUrl: String, onAdUnitCreated: () -> Unit) {
        // The URL and callback must be set before the observer is added, because adding it to a
        // resumed lifecycle triggers onResume at once.
        this.articleUrl = articleUrl
        this.onAdUnitCreated = onAdUnitCreated
        lifecycle.addObserver(this)
    }

    fun stop(lifecycle: Lifecycle) {
        // Clearing the URL stops fetching even if a resume arrives before the observer is removed.
        articleUrl = null
        onAdUnitCreated = null
        lifecycle.removeObserver(this)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)

        fetchAdIfNeeded()
    }
}
