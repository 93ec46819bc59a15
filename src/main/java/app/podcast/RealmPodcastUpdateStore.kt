package app.podcast

import app.util.ArticleCachePolicy
import com.jaltevio.data.news.db.updates.UpdatesDbo
import o10.g_2
import o10.i_2
import o10.l_2

/**
 * Keeps the podcast and latest-news timestamps in the first UpdatesDbo row and creates that row on
 * the first write.
 */
class RealmPodcastUpdateStore(private val realm: i_2) : PodcastUpdateStore {

    // Evaluated once, when the store is created
    private val stale: Boolean =
        lastUpdate <= 0 || System.currentTimeMillis() - lastUpdate > ArticleCachePolicy.ttlMillis

    /**
     * Reads the database on every access and returns 0 when no row exists yet.
     */
    override val lastUpdate: Long
        get() = realm.b(UpdatesDbo::class, "TRUEPREDICATE").first().i()?.podcastsLastUpdateDate ?: 0

    /**
     * Reports the value from construction time, so a later update does not change the answer for
     * this instance.
     */
    override fun isStale(): Boolean = stale

    override suspend fun updatePodcastLastUpdateDate(shouldReset: Boolean) {
        // Reads and writes inside one write block, so the check for a row and its creation happen
        // together.
        realm.P { writeRealm ->
            val updatesDbo = writeRealm.b(
                UpdatesDbo::class,
                "TRUEPREDICATE"
            )
                .first().i()

            // Updates the existing row in place; otherwise inserts a row with the news date set to
            // 0.
            updatesDbo
                ?.apply { this.podcastsLastUpdateDate = if (shouldReset) 0 else System.currentTimeMillis() }
                ?: writeRealm.t(
                    UpdatesDbo(
                        podcastsLastUpdateDate = if (shouldReset) 0 else System.currentTimeMillis(),
                        latestNewsLastUpdateDate = 0 /* Not updated */
                    ),
                    l_2.ALL
                )
        }
    }

    override val lastRefresh: Long
        get() = realm.b(UpdatesDbo::class, "TRUEPREDICATE").first().i()?.latestNewsLastUpdateDate ?: 0

    /**
     * Must run inside a caller's write block and leaves the podcast date unchanged.
     */
    fun markUpdated(writeRealm: g_2) {
        val existing = writeRealm.b(UpdatesDbo::class, "TRUEPREDICATE").first().i()
        if (existing != null) {
            existing.latestNewsLastUpdateDate = System.currentTimeMillis()
        } else {
            writeRealm.t(
                UpdatesDbo(
                    podcastsLastUpdateDate = 0,
                    latestNewsLastUpdateDate = System.currentTimeMillis()
                ),
                l_2.ALL
            )
        }
    }
}
