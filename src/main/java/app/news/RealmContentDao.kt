/*
 * Reads news content objects from Realm by article link, by id or all at once, returning plain
 * lists or a single nullable object.
 */
package app.news

import com.jaltevio.data.news.db.content.ContentDbo
import com.jaltevio.data.news.db.content.GalleryContentDbo
import com.jaltevio.data.news.db.content.twitter.TwitterContentDbo
import io.realm.kotlin.Realm
import io.realm.kotlin.ext.query
import org.mongodb.kbson.BsonObjectId

class RealmContentDao(private val realm: Realm) : ContentDao {
    /**
     * Matches on the linked parent article's id; the $0 placeholder binds articleId as a query
     * argument.
     */
    override fun findContentByArticleId(articleId: String): List<ContentDbo> =
        realm.query<ContentDbo>("articleParent.id == \$0", articleId)
            .find()
            .toList()

    /**
     * TRUEPREDICATE matches every object, so all stored Twitter content comes back.
     */
    override fun getAllTwitterContent(): List<TwitterContentDbo> =
        realm.query<TwitterContentDbo>("TRUEPREDICATE")
            .find()
            .toList()

    override fun getAllGalleryContent(): List<GalleryContentDbo> =
        realm.query<GalleryContentDbo>("TRUEPREDICATE")
            .find()
            .toList()

    /**
     * first() narrows to one match, and find() yields null when no object has this id.
     */
    override fun findContentById(id: BsonObjectId): ContentDbo? =
        realm.query<ContentDbo>("id == \$0", id)
            .first()
            .find()

    override fun getAllContent(): List<ContentDbo> =
        realm.query<ContentDbo>("TRUEPREDICATE")
            .find()
            .toList()
}
