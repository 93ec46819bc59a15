package app.ads

import app.article.detail.ArticleContentCache
import com.google.common.cache.Cache
import com.google.common.cache.CacheBuilder
import com.google.common.cache.RemovalNotification
import com.jaltevio.domain.model.content.Content
import timber.log.Timber

/**
 * A factory that provides general use caches implemented as a size bound
 * in memory guava cache with a custom [onItemRemoved].
 */
class BoundedContentCacheFactory<T>(
    override val cacheId: Int,
    private val maxCachedItems: Long = 15L,
    private val onItemRemoved: (cachedItem: T) -> Unit,
) : ArticleContentCache.CacheableContent<T> {

    /**
     * Each read builds a new, empty cache, so callers should read this once and keep the result.
     */
    override val cache: Cache<Content, T>
        get() = CacheBuilder.newBuilder()
            .maximumSize(maxCachedItems)
            .removalListener<Content, T>(::logRemoval)
            .build()

    /**
     * Runs for every removal, including size eviction and explicit invalidation, so cached items
     * are released however they leave.
     */
    private fun logRemoval(notification: RemovalNotification<Content, T>) {
        // Skipped when the value has already been collected, since a collected value cannot be
        // released.
        notification.value?.let(onItemRemoved)

        Timber.tag("ArticleContentCacheFactory").d("Removed ${notification.value?.let { it::class.simpleName }}, ${notification.cause}.")
    }
}
