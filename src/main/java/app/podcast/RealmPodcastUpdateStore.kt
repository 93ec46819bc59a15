/*
 * Keeps podcast and latest-news refresh times in one UpdatesDbo row in Realm. Reads take the first
 * row of an unfiltered query and return 0 when none exists. Writes update that row, or create it
 * with the other timestamp at 0. markUpdated joins a caller's write transaction, while
 * updatePodcastLastUpdateDate opens its own.
 */
package app.podcast

import app.util.ttlMillis
import com.jaltevio.data.news.db.updates.UpdatesDbo
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.Realm
import io.realm.kotlin.UpdatePolicy

class RealmPodcastUpdateStore(private val realm: Realm) : PodcastUpdateStore {

    // Evaluated once, when the store is created
    private val stale: Boolean =
        lastUpdate <= 0 || System.currentTimeMillis() - lastUpdate > ttlMillis

    override val lastUpdate: Long
        get() = realm.query(UpdatesDbo::class, "TRUEPREDICATE").first().find()?.podcastsLastUpdateDate ?: 0

    override fun isStale(): Boolean = stale

    /**
     * With shouldReset the stored value is 0, so a store created afterwards reports stale, because
     * 0 <= 0.
     */
    override suspend fun updatePodcastLastUpdateDate(shouldReset: Boolean) {
        realm.write { val writeRealm = this
            val updatesDbo = writeRealm.query(
                UpdatesDbo::class,
                "TRUEPREDICATE"
            )
                .first().find()

            // Changing the found managed object inside write persists it; only when no row exists
            // is a new one inserted.
            updatesDbo
                ?.apply { this.podcastsLastUpdateDate = if (shouldReset) 0 else System.currentTimeMillis() }
                ?: writeRealm.copyToRealm(
                    UpdatesDbo(
                        podcastsLastUpdateDate = if (shouldReset) 0 else System.currentTimeMillis(),
                        latestNewsLastUpdateDate = 0 /* Not updated */
                    ),
                    UpdatePolicy.ALL
                )
        }
    }

    override val lastRefresh: Long
        get() = realm.query(UpdatesDbo::class, "TRUEPREDICATE").first().find()?.latestNewsLastUpdateDate ?: 0

    /**
     * Must be called inside an open write transaction; it sets only the news timestamp.
     */
    fun markUpdated(writeRealm: MutableRealm) {
        val existing = writeRealm.query(UpdatesDbo::class, "TRUEPREDICATE").first().find()
        if (existing != null) {
            existing.latestNewsLastUpdateDate = System.currentTimeMillis()
        } else {
            writeRealm.copyToRealm(
                UpdatesDbo(
                    podcastsLastUpdateDate = 0,
                    latestNewsLastUpdateDate = System.currentTimeMillis()
                ),
                UpdatePolicy.ALL
            )
        }
    }
}
