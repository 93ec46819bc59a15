/*
 * Contract for reading and writing podcast and news refresh timestamps and staleness.
 */
package app.podcast

interface PodcastUpdateStore {
    val lastUpdate: Long
    fun isStale(): Boolean
    suspend fun updatePodcastLastUpdateDate(shouldReset: Boolean = false)

    val lastRefresh: Long
}
