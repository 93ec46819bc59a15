/*
 * Reads and writes news, latest, puzzle and home-config topic records in a Realm database, with
 * tags and authors read from the same database. Each save runs in a realm.write transaction and
 * copies with UpdatePolicy.ALL, so a stored object with the same primary key gets its fields
 * updated. Saving a news topic first loads all stored articles outside the transaction. It then
 * merges them into the incoming articles, so stored saved flags carry over and known tags and
 * authors point to their versions in the writing realm. Saving the latest topic also has the
 * podcast update store mark the change in the same transaction.
 */
package app.belveria

import app.podcast.RealmPodcastUpdateStore
import com.jaltevio.data.news.db.article.ArticleDbo
import com.jaltevio.data.news.db.author.AuthorDbo
import com.jaltevio.data.news.db.config.HomeConfigTopicsDbo
import com.jaltevio.data.news.db.tag.TagDbo
import com.jaltevio.data.news.db.topic.LatestNewsTopicDbo
import com.jaltevio.data.news.db.topic.NewsTopicDbo
import com.jaltevio.data.news.db.topic.PuzzleTopicDbo
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.Realm
import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.ext.query
import io.realm.kotlin.ext.toRealmList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

@Suppress("TooManyFunctions")
class TopicDao(
    private val realm: Realm,
    private val updatesDao: RealmPodcastUpdateStore,
) : TopicDao2 {

    override val belveRia: List<NewsTopicDbo>
        get() = realm.query<NewsTopicDbo>().find().toList()

    override val tags: List<TagDbo>
        get() = realm.query<TagDbo>().find().toList()

    override val authors: List<AuthorDbo>
        get() = realm.query<AuthorDbo>().find().toList()

    /**
     * Emits the first stored latest topic and again on each change to it; map unwraps the object,
     * giving null while none is stored.
     */
    override val latestTopicFlow: Flow<LatestNewsTopicDbo?> =
        realm.query<LatestNewsTopicDbo>().first().asFlow().map { it.obj }

    override val latestTopic: LatestNewsTopicDbo?
        get() = realm.query<LatestNewsTopicDbo>().first().find()


    override suspend fun saveLatestTopic(latestNewsTopicDbo: LatestNewsTopicDbo) {
        realm.write {
            latestNewsTopicDbo.articles = latestNewsTopicDbo.articles.toRealmList()
            copyToRealm(latestNewsTopicDbo, UpdatePolicy.ALL)
            // Gets the same MutableRealm, so the update mark commits or is discarded together with
            // the topic.
            updatesDao.markUpdated(this)
        }
    }

    override suspend fun getPuzzleTopic(): PuzzleTopicDbo? = realm.query<PuzzleTopicDbo>().first().find()

    override suspend fun getNewsTopic(topicKey: String): NewsTopicDbo? {
        // Takes the first topic whose key matches, or null when none does.
        return realm.query<NewsTopicDbo>("key == $0", topicKey).first().find()
    }

    override suspend fun getETag(topicKey: String): String? = getNewsTopic(topicKey = topicKey)?.eTag

    override suspend fun deleteTopic(topicKey: String) = realm.write {
        // findLatest gives the object as it stands in this transaction before it is deleted.
        val newsTopicDbo = query<NewsTopicDbo>("key == $0", topicKey)
            .find()
            .firstOrNull()
            ?.let { findLatest(it) }

        // Returns true when a topic with this key was deleted, false when none had the key.
        newsTopicDbo?.let { delete(it); true } ?: false
    }

    override suspend fun saveNewsTopic(newsTopicDbo: NewsTopicDbo) {
        // All stored articles are read before the write so their saved flags can be matched by id
        // inside it.
        val articles = loadArticles()
        realm.write {
            // authors and tags here are the class properties, each a fresh query of every stored
            // author and tag.
            newsTopicDbo.articles = mergeArticles(newsTopicDbo, articles, authors, tags, this).toRealmList()
            copyToRealm(newsTopicDbo, UpdatePolicy.ALL)
        }
    }

    override fun getTopicsForArticle(articleId: String): List<NewsTopicDbo> {
        // Returns every topic whose article list holds an article with this id, or an empty list
        // if none does.
        return realm.query<NewsTopicDbo>("ANY articles.id == $0", articleId)
            .find()
    }

    suspend fun saveHomeConfig(homeFeedBelveRia: HomeConfigTopicsDbo) {
        realm.write {
            copyToRealm(homeFeedBelveRia, UpdatePolicy.ALL)
        }
    }

    suspend fun savePuzzleTopic(puzzleTopicDbo: PuzzleTopicDbo) {
        realm.write {
            puzzleTopicDbo.puzzles = puzzleTopicDbo.puzzles
            copyToRealm(puzzleTopicDbo, UpdatePolicy.ALL)
        }
    }

    private fun loadArticles(): List<ArticleDbo> {
        return realm.query<ArticleDbo>().find().toList()
    }

    // Keeps the saved flag of already stored articles and swaps tags and authors for their
    // latest versions in the writing realm, so that stale objects are not written back.
    private fun mergeArticles(
        newsTopicDbo: NewsTopicDbo,
        managedArticles: List<ArticleDbo>,
        authors: List<AuthorDbo>,
        tags: List<TagDbo>,
        realm: MutableRealm,
    ): List<ArticleDbo> = newsTopicDbo.articles.map {
        // Example: an incoming article A that is stored with saved = true keeps true, while an id
        // not yet stored gets false.
        val managedArticleDbo = managedArticles.firstOrNull { a -> a.id == it.id }
        it.saved = managedArticleDbo?.saved ?: false
        it.tags = mergeTags(it, tags, realm).toRealmList()
        // Uses the stored tag with the same id as the primary tag; when none matches or findLatest
        // gives null, the incoming primary tag stays.
        it.primaryTag = tags.firstOrNull { tag -> it.primaryTag?.id == tag.id }
            ?.let { tag -> realm.findLatest(tag) } ?: it.primaryTag
        it.authors = mergeAuthors(it, authors, realm).toRealmList()

        return@map it
    }

    private fun mergeAuthors(
        articleDbo: ArticleDbo,
        authors: List<AuthorDbo>,
        realm: MutableRealm,
    ): List<AuthorDbo> = articleDbo.authors.map {
        // Compares author ids on the latest stored versions and returns the matching latest
        // version; an author with no stored match is kept as sent.
        authors.firstOrNull { author ->
            realm.findLatest(author)?.authorId == it.authorId
        }?.let { realm.findLatest(it) } ?: it
    }

    private fun mergeTags(
        articleDbo: ArticleDbo,
        tags: List<TagDbo>,
        realm: MutableRealm,
    ): List<TagDbo> =
        articleDbo.tags.map {
            // Same lookup as mergeAuthors but by tag id, so unmatched incoming tags stay as they
            // are.
            tags.firstOrNull { tag ->
                realm.findLatest(tag)?.id == it.id
            }?.let { realm.findLatest(it) } ?: it
        }
}
