/*
 * Implements PodcastDao on a Realm database. Suspend reads run a query once and return episode
 * lists. Observers turn Realm change flows into plain model flows through the nested adapter
 * classes. Each adapter wraps a Realm flow, and on collection it passes every change to an inner
 * collector that unwraps the change before sending it on. Writes run inside one Realm write
 * transaction.
 */
package podcast.dao

import com.jaltevio.data.news.db.podcast.EpisodeDbo
import com.jaltevio.data.news.db.podcast.PodcastDataDbo
import com.jaltevio.data.news.db.podcast.PodcastDbo
import io.realm.kotlin.Realm
import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.ext.query
import io.realm.kotlin.notifications.ResultsChange
import io.realm.kotlin.notifications.SingleQueryChange
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PodcastDaoImpl(
    private val realm: Realm
) : PodcastDao {

    /**
     * Each ResultsChange is copied into a new List with toList, so collectors get plain lists
     * instead of Realm change objects.
     */
    override val podcasts: Flow<List<PodcastDataDbo>> =
        PodcastListFlow(realm.query<PodcastDataDbo>().asFlow())

    /**
     * Joins every podcast's episodes into one accumulator, then sorts them newest first. For
     * example, dates 1, 3 and 2 come out as 3, 2, 1. An empty database returns an empty list.
     */
    override suspend fun getAllEpisodes(): List<EpisodeDbo> =
        realm.query<PodcastDataDbo>().find().fold(mutableListOf<EpisodeDbo>()) { acc, podcast ->
            acc.apply { addAll(podcast.episodes) }
        }.sortedWith(EpisodesByDateDesc())

    /**
     * Matches on the podcast id. Only the first result's episodes are returned, and no match gives
     * an empty list instead of null.
     */
    override suspend fun getEpisodesById(key: String): List<EpisodeDbo> =
        realm.query<PodcastDataDbo>("id == $0", key).find()
            .takeIf { it.isNotEmpty() }
            ?.first()
            ?.episodes
            ?: listOf()

    /**
     * Same lookup keyed on channelId. If several podcasts share a channel, only the first one
     * found counts.
     */
    override suspend fun getEpisodesByChannelId(channelId: String): List<EpisodeDbo> =
        realm.query<PodcastDataDbo>("channelId == $0", channelId).find()
            .takeIf { it.isNotEmpty() }
            ?.first()
            ?.episodes
            ?: listOf()

    /**
     * first() narrows the query to one object. Its flow reports null when nothing matches, and
     * PodcastFlow turns that null into an exception.
     */
    override fun observePodcastByChannelId(channelId: String): Flow<PodcastDataDbo> {
        val podcastFlow = realm.query<PodcastDataDbo>("channelId == $0", channelId)
            .first().asFlow()
        return PodcastFlow(podcastFlow)
    }

    override suspend fun upsertPodcast(podcastDbo: PodcastDbo) {
        // UpdatePolicy.ALL makes copyToRealm update an existing object with the same primary key
        // instead of failing on the duplicate.
        realm.write {
            copyToRealm(podcastDbo, UpdatePolicy.ALL)
        }
    }

    override fun observeEpisode(episodeId: String): Flow<EpisodeDbo> {
        val episodeFlow = realm.query<EpisodeDbo>("id == $0", episodeId).first().asFlow()
        return EpisodeFlow(episodeFlow)
    }

    /**
     * The arguments to compareValues are swapped, so later publishedDate values sort first.
     */
    class EpisodesByDateDesc : Comparator<EpisodeDbo> {
        override fun compare(e1: EpisodeDbo, e2: EpisodeDbo): Int {
            return compareValues(e2.publishedDate, e1.publishedDate)
        }
    }

    class PodcastFlow(
        private val flow: Flow<SingleQueryChange<PodcastDataDbo>>
    ) : Flow<PodcastDataDbo> {
        override suspend fun collect(collector: FlowCollector<PodcastDataDbo>) {
            flow.collect(PodcastFlowCollector(collector))
        }

        class PodcastFlowCollector(
            private val collector: FlowCollector<PodcastDataDbo>
        ) : FlowCollector<SingleQueryChange<PodcastDataDbo>> {
            override suspend fun emit(value: SingleQueryChange<PodcastDataDbo>) {
                // A missing podcast throws from inside collect, which ends the flow with
                // NoSuchElementException instead of emitting null.
                collector.emit(value = value.obj ?: throw NoSuchElementException("Podcast not found"))
            }
        }
    }

    class PodcastListFlow(
        private val flow: Flow<ResultsChange<PodcastDataDbo>>
    ) : Flow<List<PodcastDataDbo>> {
        override suspend fun collect(collector: FlowCollector<List<PodcastDataDbo>>) {
            flow.collect(PodcastListFlowCollector(collector))
        }

        class PodcastListFlowCollector(
            private val collector: FlowCollector<List<PodcastDataDbo>>
        ) : FlowCollector<ResultsChange<PodcastDataDbo>> {
            override suspend fun emit(value: ResultsChange<PodcastDataDbo>) {
                collector.emit(value = value.list.toList())
            }
        }
    }

    class EpisodeFlow(
        private val flow: Flow<SingleQueryChange<EpisodeDbo>>
    ) : Flow<EpisodeDbo> {
        override suspend fun collect(collector: FlowCollector<EpisodeDbo>) {
            flow.collect(EpisodeFlowCollector(collector))
        }

        class EpisodeFlowCollector(
            private val collector: FlowCollector<EpisodeDbo>
        ) : FlowCollector<SingleQueryChange<EpisodeDbo>> {
            override suspend fun emit(value: SingleQueryChange<EpisodeDbo>) {
                // A missing episode ends the flow the same way, with NoSuchElementException.
                collector.emit(value = value.obj ?: throw NoSuchElementException("Episode not found"))
            }
        }
    }
}
