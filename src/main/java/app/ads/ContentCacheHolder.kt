/*
 * Lazily gets the ArticleContentCache from its provider once and returns that same instance on
 * later calls.
 */
package app.ads

import app.article.detail.ArticleContentCache

class ContentCacheHolder(private val contentCacheFactory: ArticleContentCache.CacheProvider) {

    private lateinit var contentCache: ArticleContentCache

    fun getContentCache(): ArticleContentCache {
        if (!::contentCache.isInitialized) {
            contentCache = contentCacheFactory.contentCache
        }

        return contentCache
    }
}
