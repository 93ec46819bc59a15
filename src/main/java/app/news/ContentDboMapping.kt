/*
 * Converts a ContentDbo, a database record whose typed sub-record fields may be set, into domain
 * content and image URLs. Each function checks the sub-records in a fixed order and uses the first
 * non-null one, so earlier branches win when several are set. toContent builds one domain type per
 * sub-record, handing galleries to toGalleryContent and nested images to the private
 * toImageContent. The URL helpers take the image itself, a video's or gallery's lead image, or a
 * podcast's episode image.
 */
package app.news

import com.jaltevio.data.news.db.content.ContentDbo
import com.jaltevio.data.news.db.content.ImageContentDbo
import com.jaltevio.domain.model.content.Content
import com.jaltevio.domain.model.content.EmbeddedContent
import com.jaltevio.domain.model.content.FactboxContent
import com.jaltevio.domain.model.content.GalleryContent
import com.jaltevio.domain.model.content.ImageContent
import com.jaltevio.domain.model.content.InstagramContent
import com.jaltevio.domain.model.content.LiveEventContent
import com.jaltevio.domain.model.content.ParagraphContent
import com.jaltevio.domain.model.content.PodcastContent
import com.jaltevio.domain.model.content.VideoContent
import com.jaltevio.domain.model.content.tweet.HashtagEntity
import com.jaltevio.domain.model.content.tweet.Tweet
import com.jaltevio.domain.model.content.tweet.TweetEntities
import com.jaltevio.domain.model.content.tweet.User
import app.realm.toMillis
import org.mongodb.kbson.BsonObjectId

/**
 * Standalone mapping functions from a ContentDbo to domain content shapes.
 */

fun ContentDbo.imageTemplateUrl(): String? = when {
    imageContentDbo != null -> imageContentDbo?.templateUrl
    // Once a branch's field is non-null the when stops there, so a video without a lead image
    // yields null instead of trying the later branches.
    videoContentDbo != null -> videoContentDbo?.leadMedia?.imageContentDbo?.templateUrl
    galleryContentDbo != null -> galleryContentDbo?.leadMedia?.imageContentDbo?.templateUrl
    // Podcasts have no template URL, so the episode image from largeImageUrl is returned in its
    // place.
    podcastContentDbo != null -> largeImageUrl()
    else -> null
}

fun ContentDbo.largeImageUrl(): String? = when {
    imageContentDbo != null -> imageContentDbo?.url
    videoContentDbo != null -> videoContentDbo?.leadMedia?.imageContentDbo?.url
    galleryContentDbo != null -> galleryContentDbo?.leadMedia?.imageContentDbo?.url
    // For a podcast the episode image is the only image available.
    podcastContentDbo != null -> podcastContentDbo?.episodeImage
    else -> null
}

fun ContentDbo.smallImageUrl(): String? = when {
    imageContentDbo != null -> imageContentDbo?.thumbnailUrl
    videoContentDbo != null -> videoContentDbo?.leadMedia?.imageContentDbo?.thumbnailUrl
    galleryContentDbo != null -> galleryContentDbo?.leadMedia?.imageContentDbo?.thumbnailUrl
    // Podcasts have no thumbnail, so this returns the same URL as largeImageUrl.
    podcastContentDbo != null -> largeImageUrl()
    else -> null
}

/**
 * The gallery, its lead media and that media's image must all be non-null, or the !! operators
 * throw NullPointerException. The id comes from the outer ContentDbo, and a null title becomes an
 * empty string.
 */
fun ContentDbo.toGalleryContent(): GalleryContent = GalleryContent(
    id = id.toHexString(),
    title = galleryContentDbo!!.title ?: "",
    leadMedia = galleryContentDbo!!.leadMedia!!.imageContentDbo!!.toImageContent(),
    images = galleryContentDbo!!.images.map { it.toImageContent() }
)

/**
 * Branch order decides the result: a record holding both paragraph and image sub-records maps to
 * ParagraphContent.
 */
fun ContentDbo.toContent(): Content = when {
    paragraphContentDbo != null -> {
        val data = paragraphContentDbo!!
        ParagraphContent(
            id = data.id.toHexString(),
            body = data.body
        )
    }

    instagramContentDbo != null -> {
        val data = instagramContentDbo!!
        // Unlike the other branches, the Instagram id is already a string and is passed through
        // without hex conversion.
        InstagramContent(
            id = data.id,
            html = data.html
        )
    }

    imageContentDbo != null -> {
        val data = imageContentDbo!!
        // Null caption, credit and template URL become empty strings, the same defaults as
        // toImageContent.
        ImageContent(
            id = data.id.toHexString(),
            caption = data.caption ?: "",
            imageCredit = data.imageCredit ?: "",
            height = data.height,
            url = data.url,
            width = data.width,
            templateUrl = data.templateUrl ?: ""
        )
    }

    factboxContentDbo != null -> {
        val data = factboxContentDbo!!
        // Missing text fields default to empty strings, while a missing lead image stays null.
        FactboxContent(
            id = data.id.toHexString(),
            title = data.title ?: "",
            body = data.body ?: "",
            isCommercial = data.isCommercial,
            sponsorshipName = data.sponsorshipName ?: "",
            sponsorshipType = data.sponsorshipType ?: "",
            sponsorshipUrl = data.sponsorshipUrl ?: "",
            leadMedia = data.leadMedia?.toImageContent()
        )
    }

    embeddedContentDbo != null -> {
        val data = embeddedContentDbo!!
        EmbeddedContent(
            id = data.id.toHexString(),
            label = data.label ?: "",
            title = data.title ?: "",
            url = data.url
        )
    }

    galleryContentDbo != null -> {
        // This throws when the gallery has no lead image.
        toGalleryContent()
    }

    podcastContentDbo != null -> {
        val data = podcastContentDbo!!
        // The id uses toString rather than toHexString, and the published date goes through
        // toMillis and is stored as that number's decimal string.
        PodcastContent(
            id = data.id.toString(),
            podcastUrl = data.podcastUrl,
            title = data.title,
            description = data.description,
            episodeImage = data.episodeImage ?: "",
            duration = data.duration,
            category = data.category,
            publishedDate = data.publishedDate.toMillis().toString()
        )
    }

    tweetContentDbo != null -> {
        val data = tweetContentDbo!!
        // toLong throws NumberFormatException if the stored id is not numeric, and a null author
        // throws NullPointerException.
        Tweet(
            id_long = data.id.toLong(),
            id_str = data.id,
            full_text = data.text,
            user = User(
                name = data.author!!.name,
                screen_name = data.author!!.screenName,
                profile_image_url = data.author!!.imageUrl,
                profile_image_url_https = data.author!!.imageUrlHttps
            ),
            created_at = data.createdAt,
            entities = TweetEntities(hashtags = data.hashTags.map {
                // Each hashtag keeps its text and start and end positions.
                HashtagEntity(it.text, it.start, it.end)
            })
        )
    }

    liveEventContentDbo != null -> {
        // The one stored url fills both the url and liveURL fields.
        LiveEventContent(
            url = liveEventContentDbo!!.url,
            liveURL = liveEventContentDbo!!.url
        )
    }

    videoContentDbo != null -> {
        // The id comes from the outer record. A fallback screenshot image gets a freshly generated
        // BsonObjectId, so its id differs on every call.
        val videoId = id.toHexString()
        val data = videoContentDbo!!
        VideoContent(
            id = videoId,
            title = data.title,
            videoId = data.videoId,
            subType = data.subType,
            caption = data.caption,
            duration = data.duration,
            brandSafety = data.brandSafety ?: "",
            url = data.url,
            // Without a lead image, fall back to the video's screenshot
            leadMedia = data.leadMedia?.imageContentDbo?.toImageContent()
                ?: ImageContent(
                    id = BsonObjectId().toHexString(),
                    url = data.screenshotUrl
                )
        )
    }

    else -> {
        // A record with no recognised sub-record still yields a Content, with the fixed id
        // "empty-content" and an empty body.
        ParagraphContent(
            id = "empty-content",
            body = ""
        )
    }
}

/**
 * Height, width and url are copied as stored.
 */
private fun ImageContentDbo.toImageContent(): ImageContent = ImageContent(
    id = id.toHexString(),
    caption = caption ?: "",
    imageCredit = imageCredit ?: "",
    height = height,
    url = url,
    width = width,
    templateUrl = templateUrl ?: ""
)
