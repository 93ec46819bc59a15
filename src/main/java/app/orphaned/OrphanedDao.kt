package app.orphaned

import com.jaltevio.data.news.db.article.ArticleDbo
import com.jaltevio.data.news.db.author.AuthorDbo
import com.jaltevio.data.news.db.config.ConfigTopicDbo
import com.jaltevio.data.news.db.content.ContentDbo
import com.jaltevio.data.news.db.content.EmbeddedContentDbo
import com.jaltevio.data.news.db.content.FactboxContentDbo
import com.jaltevio.data.news.db.content.GalleryContentDbo
import com.jaltevio.data.news.db.content.ImageContentDbo
import com.jaltevio.data.news.db.content.InstagramContentDbo
import com.jaltevio.data.news.db.content.LiveEventContentDbo
import com.jaltevio.data.news.db.content.ParagraphContentDbo
import com.jaltevio.data.news.db.content.PodcastContentDbo
import com.jaltevio.data.news.db.content.VideoContentDbo
import com.jaltevio.data.news.db.content.twitter.TwitterContentDbo
import com.jaltevio.data.news.db.savedarticles.SavedArticlesDbo
import com.jaltevio.data.news.db.tag.TagDbo
import com.jaltevio.data.news.db.topic.NewsTopicDbo
import criteria.Criteria
import criteria.queryByCriteria
import criteria.queryInTransaction
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.Realm
import io.realm.kotlin.ext.query
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.types.TypedRealmObject
import logging.Logger
import app.logging.AnalyticsLogger

/**
 * Helper class to query and delete orphaned data
 */
class OrphanedDao(
    private val realm: Realm,
    private val crashlyticsLogger: AnalyticsLogger,
) : OrphanedDataSource {

    /**
     * Generic orphaned dbos cleanup
     */

    /**
     * Find and delete orphaned topics - used by [deleteOrphanedData]
     *
     * @see findOrphanedTopics
     */
    private suspend fun deleteOrphanedTopics() = realm.write {
        // Keys are computed outside the query from selected configs, tags and authors; if none are
        // selected the list is empty and every topic is treated as orphaned and deleted.
        val topics = findTopicKeysInUse().toList()
        val topicsToDelete =
            queryInTransaction(NewsTopicDbo::class, Criteria.NotInListCriteria("key", topics)).find()

        Logger.d("delete ${topicsToDelete.count()} orphaned topics")

        delete(topicsToDelete)
    }

    /**
     * Find and delete orphaned articles - used by [deleteOrphanedData]
     *
     * @see findOrphanedArticles
     */
    private suspend fun deleteOrphanedArticles() = realm.write {
        // Runs after topics were deleted in a separate transaction, so ids from just-deleted
        // topics are no longer counted as in use. With no topics and no saved articles, every
        // article is deleted.
        val articleIds = findArticleIdsInUse().toList()
        val articlesToDelete =
            queryInTransaction(ArticleDbo::class, Criteria.NotInListCriteria("id", articleIds)).find()

        Logger.d("delete ${articlesToDelete.count()} orphaned articles")

        delete(articlesToDelete)
    }

    /**
     * Find and delete models that inherit [ContentDbo] and are no longer linked to any
     * parent dbos - used by [deleteOrphanedData]
     *
     * @see deleteOrphanedTypedContents
     * @see findUnlinkedContents
     */
    private suspend fun deleteOrphanedBaseContents() = realm.write {
        // "@links.@count == 0" matches objects with no incoming backlink from any parent of any
        // type, so a row linked from anywhere survives.
        val contentsToDelete = query<ContentDbo>("@links.@count == 0").find()

        Logger.d("delete ${contentsToDelete.count()} orphaned content dbos")

        delete(contentsToDelete)
    }

    /**
     * Find and delete typed content dbos that are no longer linked to any
     * parent dbos - used by [deleteOrphanedData]
     *
     * @see deleteOrphanedBaseContents
     */
    private suspend fun deleteOrphanedTypedContents() = realm.write {
        // Each typed model is queried separately because a query on the base content type does not
        // cover these typed content types.
        deleteSafely<ParagraphContentDbo, Unit?>("@links.@count == 0") {
            recordCleanedRows(deletedKey = "paragraph", rowsCount = it.count())
        }

        deleteSafely<InstagramContentDbo, Unit?>("@links.@count == 0") {
            recordCleanedRows(deletedKey = "instagram", rowsCount = it.count())
        }

        deleteSafely<ImageContentDbo, Unit?>("@links.@count == 0") {
            recordCleanedRows(deletedKey = "image", rowsCount = it.count())
        }

        deleteSafely<FactboxContentDbo, Unit?>("@links.@count == 0") {
            recordCleanedRows(deletedKey = "factbox", rowsCount = it.count())
        }

        deleteSafely<EmbeddedContentDbo, Unit?>("@links.@count == 0") {
            recordCleanedRows(deletedKey = "embedded", rowsCount = it.count())
        }

        deleteSafely<GalleryContentDbo, Unit?>("@links.@count == 0") {
            recordCleanedRows(deletedKey = "gallery", rowsCount = it.count())
        }

        deleteSafely<PodcastContentDbo, Unit?>("@links.@count == 0") {
            recordCleanedRows(deletedKey = "podcast", rowsCount = it.count())
        }

        deleteSafely<TwitterContentDbo, Unit?>("@links.@count == 0") {
            recordCleanedRows(deletedKey = "twitter", rowsCount = it.count())
        }

        deleteSafely<LiveEventContentDbo, Unit?>("@links.@count == 0") {
            recordCleanedRows(deletedKey = "live event", rowsCount = it.count())
        }

        deleteSafely<VideoContentDbo, Unit?>("@links.@count == 0") {
            recordCleanedRows(deletedKey = "video", rowsCount = it.count())
            // This count is already logged by recordCleanedRows, so video deletions are logged
            // twice.
            Logger.d("delete ${it.count()} orphaned video contents")
        }
    }

    /**
     * Used by [deleteOrphanedTypedContents] to query a particular given model with [condition],
     * pass the found rows to [onSuccess] and then delete them
     */
    private inline fun <reified T : TypedRealmObject, reified E : Any?> MutableRealm.deleteSafely(
        condition: String,
        onSuccess: (RealmResults<T>) -> E) {
        // The found results are live; onSuccess must read counts before delete, otherwise it would
        // see an empty or invalidated collection.
        this.query<T>(condition).find().also {
            onSuccess(it)
            delete(it)
        }
    }

    /**
     * Used by [deleteOrphanedTypedContents] to log to Crashlytics
     * the number of deleted orphaned rows for a given model
     */
    private fun recordCleanedRows(deletedKey: String, rowsCount: Int) {
        // The key becomes e.g. "clean_db_live event" for deletedKey "live event"; the space is
        // kept as is. A later pass overwrites the value from an earlier one, so only the last
        // pass's count remains.
        crashlyticsLogger.putInt("clean_db_$deletedKey", rowsCount)
        Logger.d("delete $rowsCount orphaned $deletedKey contents")
    }

    /**
     * Find orphaned articles that have no linked parent [NewsTopicDbo] or [SavedArticlesDbo] -
     * this is used to query the database only and doesn't delete any records
     */
    override fun findOrphanedArticles(): List<ArticleDbo> = realm.queryByCriteria(
        ArticleDbo::class,
        Criteria.NotInListCriteria("id", findArticleIdsInUse().toList()),
    ).find()

    /**
     * Find orphaned topics that have no linked parent [ConfigTopicDbo], [TagDbo] or [AuthorDbo]
     * - this is used to query the database only and doesn't delete any records
     */
    override fun findOrphanedTopics(): List<NewsTopicDbo> = realm.queryByCriteria(
        NewsTopicDbo::class,
        Criteria.NotInListCriteria("key", findTopicKeysInUse().toList()),
    ).find()

    /**
     * Find contents that have no linked parent dbos - this is used to
     * query the database only and doesn't delete any records
     */
    override fun findUnlinkedContents(): List<ContentDbo> = realm.query<ContentDbo>("@links.@count == 0")
        .find()

    /**
     * Count typed contents that have no linked parent dbos - it doesn't delete
     * any records
     */
    override fun countOrphanedContents(): Int {
        // Read-only and outside a transaction, so the count can change before any later delete
        // runs. It excludes the base content type that findUnlinkedContents covers.
        val paragraphContent = realm.query<ParagraphContentDbo>("@links.@count == 0").find()
        val instagramContent = realm.query<InstagramContentDbo>("@links.@count == 0").find()
        val imageContent = realm.query<ImageContentDbo>("@links.@count == 0").find()
        val factboxContent = realm.query<FactboxContentDbo>("@links.@count == 0").find()
        val embeddedContent = realm.query<EmbeddedContentDbo>("@links.@count == 0").find()
        val galleryContent = realm.query<GalleryContentDbo>("@links.@count == 0").find()
        val podcastContent = realm.query<PodcastContentDbo>("@links.@count == 0").find()
        val twitterContent = realm.query<TwitterContentDbo>("@links.@count == 0").find()
        val liveEventContent = realm.query<LiveEventContentDbo>("@links.@count == 0").find()
        val videoContent = realm.query<VideoContentDbo>("@links.@count == 0").find()
        return paragraphContent.count() +
            instagramContent.count() +
            imageContent.count() +
            factboxContent.count() +
            embeddedContent.count() +
            galleryContent.count() +
            podcastContent.count() +
            twitterContent.count() +
            liveEventContent.count() +
            videoContent.count()
    }

    /**
     * Order matters: topics go first so the articles they held lose their last reference, then
     * articles go so their contents become unlinked. Each step is its own write transaction, so a
     * failure part-way leaves the earlier deletions committed.
     */
    override suspend fun deleteOrphanedData() {
        deleteOrphanedTopics()
        deleteOrphanedArticles()
        deleteOrphanedBaseContents()
        deleteOrphanedTypedContents()
        // the content cleanup runs a second time
        deleteOrphanedBaseContents()
        // A second pass catches content that only became unlinked once the first pass deleted the
        // base or typed content that pointed to it; two passes cover one extra level of nesting,
        // not arbitrary depth.
        deleteOrphanedTypedContents()
    }

    /**
     * Helpers
     */

    /**
     * Get all the article ids referenced by topics and saved articles
     */
    private fun findArticleIdsInUse(): Set<String> {
        // Topic article links are flattened into one set, so an article shared by several topics
        // is counted once.
        val topicArticleIdsSet = realm.query<NewsTopicDbo>()
            .find()
            .map { topic -> topic.articles.toList().map { it.id } }
            .flatten()
            .toSet()

        // Saved entries whose article is null contribute nothing rather than failing.
        val savedArticleIds = realm.query<SavedArticlesDbo>()
            .find()
            .mapNotNull { savedArticle -> savedArticle.articleDbo?.id }
            .toSet()

        return topicArticleIdsSet.plus(savedArticleIds)
    }

    /**
     * Get topic keys from selected configs, tags and authors - to know if some topic is orphaned
     */
    private fun findTopicKeysInUse(): Set<String> {
        // Only selected parents keep topics alive; an unselected config, tag or author does not
        // protect its topic.
        val selectedCriteria = Criteria.EqualsCriteria("isSelected", true)

        // A config with topicType "news" and topicId "42" yields key "news_42"; tag id 7 yields
        // "_tag_7" and author id 3 yields "_authors_3". These must match NewsTopicDbo.key exactly
        // or the topic is deleted.
        val config = realm.queryByCriteria(ConfigTopicDbo::class, selectedCriteria)
            .find()
            .map { config -> config.groupKey + "_" + config.key }
            .toSet()

        val tags = realm.queryByCriteria(TagDbo::class, selectedCriteria)
            .find()
            .map { tag -> "_tag_" + tag.id }
            .toSet()

        val author = realm.queryByCriteria(AuthorDbo::class, selectedCriteria)
            .find()
            .map { author -> "_authors_" + author.authorId }
            .toSet()

        return config
            .plus(tags)
            .plus(author)
    }
}
