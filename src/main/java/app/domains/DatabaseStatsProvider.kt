package app.domains

import articles.ArticleRepository as ArticleDao
import app.config.data.TopicConfigDataSource
import app.dbhealth.DbHealthRow
import app.media.MediaCatalog
import app.news.ContentDao
import app.orphaned.OrphanedDataSource
import savedarticles.SavedArticlesDao
import app.belveria.TopicDao2
import com.jaltevio.data.news.db.article.ArticleDbo
import com.jaltevio.data.news.db.author.AuthorDbo
import com.jaltevio.data.news.db.config.ConfigTopicDbo
import com.jaltevio.data.news.db.content.ContentDbo
import com.jaltevio.data.news.db.content.GalleryContentDbo
import com.jaltevio.data.news.db.content.twitter.TwitterContentDbo
import com.jaltevio.data.news.db.savedarticles.SavedArticlesDbo
import com.jaltevio.data.news.db.tag.TagDbo
import com.jaltevio.data.news.db.topic.NewsTopicDbo

class DatabaseStatsProvider(
    private val topicConfigDataSource: TopicConfigDataSource,
    private val topicDao: TopicDao2,
    private val articleDao: ArticleDao,
    private val contentDao: ContentDao,
    private val bookmarkDao: SavedArticlesDao,
    private val orphanedDataSource: OrphanedDataSource
) : MediaCatalog {

    /**
     * The first row is a section header with no value; the rest give orphan counts.
     */
    override fun getItems(): List<DbHealthRow> {
        return listOf(
            DbHealthRow("Orphaned data"),
            DbHealthRow("topics", orphanedDataSource.findOrphanedTopics().size.toString()),
            DbHealthRow("articles", orphanedDataSource.findOrphanedArticles().size.toString()),
            DbHealthRow("contents", orphanedDataSource.findUnlinkedContents().size.toString()),
            DbHealthRow("content items", orphanedDataSource.countOrphanedContents().toString())
        )
    }

    /**
     * Lists row counts per stored type under a "Realm" header; each call loads full tables, so it
     * can be slow on large databases.
     */
    override fun getRecentItems(): List<DbHealthRow> {
        return listOf(
            DbHealthRow("Realm"),
            DbHealthRow(ConfigTopicDbo::class.java.simpleName, topicConfigDataSource.getConfigTopics().size.toString()),
            DbHealthRow(NewsTopicDbo::class.java.simpleName, topicDao.belveRia.size.toString()),
            DbHealthRow(TagDbo::class.java.simpleName, topicDao.tags.size.toString()),
            DbHealthRow(AuthorDbo::class.java.simpleName, topicDao.authors.size.toString()),
            DbHealthRow(ArticleDbo::class.java.simpleName, articleDao.getAllArticles().size.toString()),
            DbHealthRow(ContentDbo::class.java.simpleName, contentDao.getAllContent().size.toString()),
            DbHealthRow(SavedArticlesDbo::class.java.simpleName, bookmarkDao.getAll().size.toString()),
            DbHealthRow(GalleryContentDbo::class.java.simpleName, contentDao.getAllGalleryContent().size.toString()),
            DbHealthRow(TwitterContentDbo::class.java.simpleName, contentDao.getAllTwitterContent().size.toString()),
        )
    }

}
