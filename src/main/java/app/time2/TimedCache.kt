/*
 * In-memory cache keyed by string whose entries expire lazily: each put stamps the injected
 * clock's time, and get removes an entry older than the limit (thirty minutes by default) and
 * returns null.
 */
package app.time2

class TimedCache<T>(
  private val currentTime: Clock = Clock.SystemClock(),
  private val expirationMillis: Long = 30 * 60 * 1000L,
) {

  data class CacheableContent<T>(
    val timestamp: Long,
    val content: T,
  )

  private val entries: MutableMap<String, CacheableContent<T>> = mutableMapOf()

  private fun CacheableContent<T>.isExpired(expireIn: Long): Boolean = currentTime.get() - this.timestamp > expireIn

  /**
   * Ignores expiry, so it can return true while get returns null.
   */
  fun contains(key: String): Boolean = entries.contains(key)

  fun get(key: String): T? {
    entries[key]?.let {
      return if (it.isExpired(expirationMillis)) {
        entries.remove(key)
        null
      } else {
        it.content
      }
    }
    return null
  }

  fun put(key: String, content: T) {
    entries[key] = CacheableContent(
      timestamp = currentTime.get(),
      content = content,
    )
  }
}
