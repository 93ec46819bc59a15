/*
 * Returns a mapping function instead of mapping directly, so callers can pass it where a converter
 * is expected. Each call builds a new TwitterContentDbo. Absent text fields become empty strings,
 * absent numbers become 0, and absent objects stay null or empty.
 */
package app.news.mapping

import com.jaltevio.data.news.db.content.twitter.TwitterAuthorDbo
import com.jaltevio.data.news.db.content.twitter.TwitterContentDbo
import com.jaltevio.data.news.db.content.twitter.TwitterHashTagDbo
import com.jaltevio.data.news.remote.model.content.ContentTweetDto
import io.realm.kotlin.ext.toRealmList

/**
 * Maps a tweet block's data to its stored form.
 */
fun tweetMapper(): (ContentTweetDto.Data) -> TwitterContentDbo = { data ->
    TwitterContentDbo().apply {
        id = data.attributes.id ?: ""
        text = data.attributes.text ?: ""
        createdAt = data.attributes.createdAt ?: ""
        // A missing author stays null, unlike the string fields, which fall back to empty strings.
        author = data.attributes.author?.let {
            TwitterAuthorDbo().apply {
                name = it.name ?: ""
                screenName = it.screenName ?: ""
                // Both image URLs are copied as they come, null included.
                imageUrl = it.imageUrl
                imageUrlHttps = it.imageUrlHttps
            }
        }
        // A null hashtag list becomes an empty RealmList.
        hashTags = data.attributes.hashtags.orEmpty().map {
            TwitterHashTagDbo().apply {
                text = it.text ?: ""
                // A hashtag with start 5 and no end maps to start 5, end 0.
                start = it.start ?: 0
                end = it.end ?: 0
            }
        }.toRealmList()
    }
}
