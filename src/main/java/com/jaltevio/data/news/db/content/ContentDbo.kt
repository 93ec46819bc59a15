/*
 * Stores a content block in Realm: a string type tag plus one nullable field per content kind,
 * with read-only queries listing the articles, videos and galleries that reference it.
 */
package com.jaltevio.data.news.db.content

import com.jaltevio.data.news.db.article.ArticleDbo
import com.jaltevio.data.news.db.content.twitter.TwitterContentDbo
import io.realm.kotlin.ext.backlinks
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import org.mongodb.kbson.BsonObjectId

open class ContentDbo : RealmObject {

    /**
     * Each new instance generates its own object id, so the key is distinct unless a caller
     * overwrites it.
     */
    @PrimaryKey
    var id: BsonObjectId = BsonObjectId()

    /**
     * Defaults to empty, and nothing here ties this tag to the nullable field that is actually
     * set.
     */
    var type: String = ""

    var paragraphContentDbo: ParagraphContentDbo? = null

    var instagramContentDbo: InstagramContentDbo? = null

    var imageContentDbo: ImageContentDbo? = null

    var factboxContentDbo: FactboxContentDbo? = null

    var embeddedContentDbo: EmbeddedContentDbo? = null

    var galleryContentDbo: GalleryContentDbo? = null

    var podcastContentDbo: PodcastContentDbo? = null

    var tweetContentDbo: TwitterContentDbo? = null

    var liveEventContentDbo: LiveEventContentDbo? = null

    var videoContentDbo: VideoContentDbo? = null

    // Objects that point at this content through their own properties.
    val articleParent: RealmResults<ArticleDbo> by backlinks(ArticleDbo::content)

    /**
     * Empty when no video uses this block as its lead media.
     */
    val videoParent: RealmResults<VideoContentDbo> by backlinks(VideoContentDbo::leadMedia)

    val galleryParent: RealmResults<GalleryContentDbo> by backlinks(GalleryContentDbo::leadMedia)
}
