package app.orphaned

import com.jaltevio.data.news.db.article.ArticleDbo
import com.jaltevio.data.news.db.content.ContentDbo
import com.jaltevio.data.news.db.topic.NewsTopicDbo

/**
 * A Data Access Object for querying and deleting orphaned Realm database models.
 */
interface OrphanedDataSource {

    /**
     * Find orphaned articles that have no linked parent [NewsTopicDbo] or SavedArticlesDbo.
     */
    fun findOrphanedArticles(): List<ArticleDbo>

    /**
     * Find orphaned topics [NewsTopicDbo] whose keys are not referenced by selected
     * configs, tags or authors
     */
    fun findOrphanedTopics(): List<NewsTopicDbo>

    /**
     * Find contents that have no linked parent dbos - this is used to
     * query the database only and doesn't delete any records
     */
    fun findUnlinkedContents(): List<ContentDbo>

    /**
     * Count contents that have no linked parent dbos and so no longer useful - it doesn't delete
     * any records
     */
    fun countOrphanedContents(): Int

    /**
     * Delete deeply all of unreached dbos that are no longer useful for the application to reduce
     * the grow of data entities
     */
    suspend fun deleteOrphanedData()
}
