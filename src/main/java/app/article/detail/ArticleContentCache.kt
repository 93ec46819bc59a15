/*
 * Keeps a registry of Guava caches, each keyed by Content and registered under an integer id, so
 * values computed per content item can be stored and reused. A cache must be registered with
 * addCache before putContent stores anything; puts to an unregistered id do nothing and gets
 * return null. Values are held as Any and cast back to the caller's type on read.
 */
package app.article.detail

import androidx.collection.ArrayMap
import com.google.common.cache.Cache
import com.jaltevio.domain.model.content.Content

interface ArticleContentCache {
  interface CacheableContent<T> {
    val cacheId: Int
    val cache: Cache<Content, T>
  }

  interface CacheProvider {
    val contentCache: ArticleContentCache
  }

  fun <T : Any> putContent(cacheId: Int, contentKey: Content, cachedContent: T)
  fun hasCache(cacheId: Int): kotlin.Boolean
  fun <T> getContent(cacheId: Int, contentKey: Content?): T?
  fun <T> addCache(cacheableContent: CacheableContent<T>)
  fun clear()

  class Impl : ArticleContentCache {

    private val caches: ArrayMap<Int, Cache<Content, Any>> = ArrayMap()

    // The cast is unchecked, so asking for the wrong T only fails with a ClassCastException where
    // the returned value is used.
    @Suppress("UNCHECKED_CAST")
    private fun <T> getCache(cacheId: Int): Cache<Content, T> = caches[cacheId] as Cache<Content, T>

    override fun <T> addCache(cacheableContent: CacheableContent<T>) {
      // The first cache registered under an id wins; later registrations with the same id are
      // dropped.
      if (caches.containsKey(cacheableContent.cacheId)) {
        return
      }
      caches[cacheableContent.cacheId] = cacheableContent.cache as Cache<Content, Any>
    }

    override fun hasCache(cacheId: Int): Boolean = caches.containsKey(cacheId)

    override fun <T : Any> putContent(cacheId: Int, contentKey: Content, cachedContent: T) {
      if (hasCache(cacheId)) {
        getCache<T>(cacheId).put(contentKey, cachedContent)
      }
    }

    // Every cache is invalidated and then unregistered, so addCache must run again before further
    // puts take effect.
    override fun clear() {
      if (caches.isEmpty()) {
        return
      }
      for (cache in caches.values) {
        cache.invalidateAll()
      }
      caches.clear()
    }

    override fun <T> getContent(cacheId: Int, contentKey: Content?): T? {
      if (!hasCache(cacheId) || contentKey == null) {
        return null
      }
      // A null key, like an id with no registered cache, gives null.
      return getCache<T>(cacheId).getIfPresent(contentKey as Any)
    }

  }
}
