/*
 * Converts remote article content blocks into database content records. articleMapper returns a
 * function with the image-alternates flag fixed. That function checks the concrete DTO subtype,
 * fills the matching content field of a fresh ContentDbo and records the DTO's type label. Every
 * image, whether a standalone block, a factbox lead, a gallery item or a gallery or video
 * thumbnail, goes through mapImage. Absent strings mostly become empty strings, absent image sizes
 * become 0, and any subtype without a branch throws IllegalArgumentException.
 */
package app.news.mapping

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
import com.jaltevio.data.news.remote.model.content.ArticleContentDto
import com.jaltevio.data.news.remote.model.content.ContentEmbedDto
import com.jaltevio.data.news.remote.model.content.ContentFactboxDto
import com.jaltevio.data.news.remote.model.content.ContentGalleryDto
import com.jaltevio.data.news.remote.model.content.ContentImageDto
import com.jaltevio.data.news.remote.model.content.ContentInstagramDto
import com.jaltevio.data.news.remote.model.content.ContentLiveEventDto
import com.jaltevio.data.news.remote.model.content.ContentParagraphDto
import com.jaltevio.data.news.remote.model.content.ContentPodcastDto
import com.jaltevio.data.news.remote.model.content.ContentTweetDto
import com.jaltevio.data.news.remote.model.content.ContentVideoDto

/**
 * Thumbnail type label used by getThumbnail when a gallery or video has no lead media.
 */
private const val IMAGE_TYPE_LABEL = "image"

/**
 * Returns a function instead of mapping at once, so callers can hand it straight to map or let
 * with the flag already bound, as in contents.map(articleMapper(true)).
 */
fun articleMapper(areImageAlternatesEnabled: Boolean) = fun(dto: ArticleContentDto): ContentDbo =
    mapArticle(areImageAlternatesEnabled, dto)


private fun mapArticle(areImageAlternatesEnabled: Boolean, articleContentDto: ArticleContentDto): ContentDbo =
    ContentDbo().apply {
        // Each branch sets only the field for its own subtype on the new ContentDbo; the else
        // branch makes any unlisted subtype fail the whole mapping.
        when (articleContentDto) {
            is ContentParagraphDto -> {
                // A null body is stored as an empty paragraph rather than a missing one.
                paragraphContentDbo = ParagraphContentDbo(articleContentDto.body ?: "")
            }

            is ContentImageDto -> {
                imageContentDbo = imageMapper(areImageAlternatesEnabled)(articleContentDto)
            }

            is ContentInstagramDto -> {
                instagramContentDbo = InstagramContentDbo(
                    articleContentDto.instagramId ?: "",
                    articleContentDto.instagramHtml ?: "",
                )
            }

            is ContentFactboxDto -> {
                factboxContentDbo = FactboxContentDbo(
                    articleContentDto.data.attributes.title,
                    articleContentDto.data.attributes.body,
                    articleContentDto.data.attributes.leadMedia?.let(imageMapper(areImageAlternatesEnabled)),
                    articleContentDto.data.attributes.commercial ?: false,
                    articleContentDto.data.attributes.sponsorshipName,
                    articleContentDto.data.attributes.sponsorshipType,
                    articleContentDto.data.attributes.sponsorshipUrl,
                )
            }

            is ContentEmbedDto -> {
                embeddedContentDbo = EmbeddedContentDbo(
                    articleContentDto.data.links?.url ?: "",
                    articleContentDto.data.attributes.title ?: "",
                    articleContentDto.data.attributes.label ?: "",
                )
            }

            is ContentGalleryDto -> {
                val galleryData = articleContentDto.data
                val galleryTitle = galleryData.attributes.title ?: ""
                // getThumbnail always returns a ContentDbo, even without lead media; that
                // ContentDbo then has a null image and the type label "image".
                val thumbnail = getThumbnail(galleryData.attributes.leadMedia, areImageAlternatesEnabled)

                galleryContentDbo = GalleryContentDbo(
                    galleryTitle,
                    thumbnail,
                    articleContentDto.included?.map(imageMapper(areImageAlternatesEnabled)) ?: listOf(),
                )
            }

            is ContentVideoDto -> {
                val videoData = articleContentDto.data
                val thumbnail = getThumbnail(videoData.attributes.leadMedia, areImageAlternatesEnabled)

                // Unlike most other blocks, video fields are passed through without empty-string
                // defaults, so any of them may stay null.
                videoContentDbo = VideoContentDbo(
                    videoData.attributes.subType,
                    videoData.attributes.title,
                    videoData.attributes.videoId,
                    videoData.links?.screenshotUrl,
                    videoData.links?.url,
                    videoData.attributes.brandSafety,
                    videoData.attributes.duration,
                    thumbnail,
                    videoData.attributes.caption,
                )
            }

            is ContentPodcastDto -> {
                podcastContentDbo = PodcastContentDbo(
                    articleContentDto.data.attributes.duration,
                    articleContentDto.data.attributes.title ?: "",
                    articleContentDto.data.attributes.channelId ?: "",
                    articleContentDto.data.attributes.description ?: "",
                    articleContentDto.data.attributes.podcastUrl ?: "",
                    articleContentDto.data.attributes.episodeImage,
                    articleContentDto.data.attributes.category ?: "",
                    articleContentDto.data.attributes.publishedDate ?: "",
                )
            }

            is ContentTweetDto -> {
                tweetContentDbo = articleContentDto.data.let(tweetMapper())
            }

            is ContentLiveEventDto -> {
                // The links object is dereferenced directly; only its url falls back to an empty
                // string.
                liveEventContentDbo = articleContentDto.data.links.let {
                    LiveEventContentDbo(it.url ?: "")
                }
            }

            else -> throw IllegalArgumentException("${articleContentDto.type.label}: Missing Article Content Dto mapping")
        }
        // Runs only after a branch has matched, since the else branch throws first; the label
        // tells readers which content field is filled.
        type = articleContentDto.type.label
    }

private fun getThumbnail(
    leadMedia: ContentImageDto?,
    areImageAlternatesEnabled: Boolean,
): ContentDbo =
    ContentDbo().apply {
        imageContentDbo = leadMedia?.let(imageMapper(areImageAlternatesEnabled))
        // With lead media, the label comes from that media's own type; without it, the fixed image
        // label is used.
        type = leadMedia?.type?.label ?: IMAGE_TYPE_LABEL
    }

/**
 * The same function-returning form as articleMapper, so image lists and nullable lead media can
 * use map and let directly.
 */
private fun imageMapper(areImageAlternatesEnabled: Boolean) = fun(dto: ContentImageDto): ImageContentDbo =
    mapImage(areImageAlternatesEnabled, dto)

/**
 * Each absent value gets a default: a null url, title, caption or credit becomes an empty string,
 * and a null width or height becomes 0, so width null and height 600 is stored as 0 by 600.
 */
private fun mapImage(areImageAlternatesEnabled: Boolean, articleContentDto: ContentImageDto) = ImageContentDbo(
    articleContentDto.data.links.url ?: "",
    articleContentDto.data.attributes.title ?: "",
    articleContentDto.data.attributes.caption ?: "",
    articleContentDto.data.attributes.imageCredit ?: "",
    articleContentDto.data.attributes.width ?: 0,
    articleContentDto.data.attributes.height ?: 0,
    // The template URL is only kept when image alternates are enabled
    articleContentDto.data.takeIf { areImageAlternatesEnabled }?.links?.templateUrl ?: "",
    articleContentDto.data.links.thumbnailUrl ?: "",
)
