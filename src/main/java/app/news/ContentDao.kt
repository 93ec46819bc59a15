/*
 * Lookups over stored content blocks: all of them, those of one article, one block by its id, or
 * only the tweet or gallery blocks.
 */
package app.news

import com.jaltevio.data.news.db.content.ContentDbo
import com.jaltevio.data.news.db.content.GalleryContentDbo
import com.jaltevio.data.news.db.content.twitter.TwitterContentDbo
import org.mongodb.kbson.BsonObjectId

/**
 * Reads the stored article content blocks.
 */
interface ContentDao {
    /**
     * Filters by the article's id string.
     */
    fun findContentByArticleId(articleId: String): List<ContentDbo>
    fun getAllTwitterContent(): List<TwitterContentDbo>
    fun getAllGalleryContent(): List<GalleryContentDbo>
    /**
     * The return type is nullable, so callers must handle a block that isn't found.
     */
    fun findContentById(id: BsonObjectId): ContentDbo?
    fun getAllContent(): List<ContentDbo>
}
