/*
 * Rewrites the stored HTML of one Instagram content record, found by its string id, inside a Realm
 * write transaction.
 */
package app.news

import com.jaltevio.data.news.db.content.InstagramContentDbo
import io.realm.kotlin.Realm
import io.realm.kotlin.ext.query

class InstagramContentStore (
    private val realm: Realm
) {

    suspend fun updateInstagramHtml(instagramId: String, html: String) {
        realm.write {
            val instagramContent =
                this.query<InstagramContentDbo>("id == $0", instagramId).first().find()
            // With no matching id, nothing is changed.
            instagramContent?.html = html
        }
    }
}
