/*
 * Turns article responses from the remote API into Realm ArticleDbo objects, or into null when an
 * article fails validation. createMapper fixes the publication name and two flags into a function
 * value. Each call to that function first runs isValidArticle, which logs and rejects bad ids,
 * unsupported types, podcasts while they are disabled, and missing timestamps. mapArticle then
 * copies the attributes and converts tags, authors, commercial data and content elements through
 * small converter lambdas. A "breaking" subtype is dropped once the article is more than thirty
 * minutes past its last update, so the result depends on the current clock.
 */
package app.news.mapping

import com.jaltevio.data.news.db.article.ArticleDbo
import com.jaltevio.data.news.db.author.AuthorDbo
import com.jaltevio.data.news.db.config.CommercialDbo
import com.jaltevio.data.news.db.content.ContentDbo
import com.jaltevio.data.news.db.tag.TagDbo
import com.jaltevio.data.news.remote.model.ArticleMetadataDto
import com.jaltevio.data.news.remote.model.ArticleResponseDto
import com.jaltevio.data.news.remote.model.content.ContentIgnoredDto
import app.time2.DateParser
import io.realm.kotlin.types.RealmInstant
import java.io.IOException
import java.time.Instant
import java.util.Date
import java.util.concurrent.TimeUnit
import io.realm.kotlin.ext.toRealmList
import logging.Logger
import app.realm.fromMillis

/**
 * The returned lambda captures the three settings, so callers can map many responses with one
 * configuration. Note that mapArticle takes isPodcastEnabled before publicationName, the reverse
 * of this function's parameter order.
 */
fun createMapper(
    publicationName: String,
    isPodcastEnabled: Boolean,
    areImageAlternatesEnabled: Boolean,
): (ArticleResponseDto) -> ArticleDbo? {
    return { articleDto: ArticleResponseDto ->
        mapArticle(
            isPodcastEnabled, publicationName, areImageAlternatesEnabled,
            articleDto
        )
    }
}

/**
 * This lambda accepts null, and mapCommercial then still produces a CommercialDbo.
 */
private val commercialConverter = { commercial: ArticleMetadataDto.Commercial? ->
    mapCommercial(commercial)
}

/**
 * When the author has no id, a non-positive id is derived from the name's hash. A null name is
 * stored as "" and the description is stored as biography.
 */
private fun mapAuthor(
    authorDto: ArticleMetadataDto.Author,
): AuthorDbo {
    val authorDbo = AuthorDbo()
    authorDbo.authorId = authorDto.id ?: authorIdFromName(authorDto.name)
    authorDbo.name = authorDto.name ?: ""
    authorDbo.biography = authorDto.description
    authorDbo.jobTitle = authorDto.jobTitle
    authorDbo.imageUrl = authorDto.imageUrl
    authorDbo.url = authorDto.url
    return authorDbo
}

/**
 * The result always has an advertisingFeature. A null commercial, or a missing company name or
 * image, becomes an empty string.
 */
private fun mapCommercial(commercial: ArticleMetadataDto.Commercial?): CommercialDbo {
    val commercialDbo = CommercialDbo()
    commercialDbo.advertisingFeature = CommercialDbo.AdvertisingFeatureDbo(
        commercial?.advertisingFeature?.companyName ?: "",
        commercial?.advertisingFeature?.companyImageUrl ?: ""
    )
    return commercialDbo
}

private val tagConverter = { searchTagDto: ArticleMetadataDto.SearchTag ->
    mapSearchTag(searchTagDto)
}

/**
 * A missing id or name becomes ""; tag_id is stored through toString.
 */
private fun mapSearchTag(searchTagDto: ArticleMetadataDto.SearchTag): TagDbo {
    val searchTagDbo = TagDbo()
    searchTagDbo.id = searchTagDto.id ?: ""
    searchTagDbo.tagId = searchTagDto.tag_id.toString()
    searchTagDbo.name = searchTagDto.name ?: ""
    return searchTagDbo
}

private val authorConverter = { authorDto: ArticleMetadataDto.Author ->
    mapAuthor(authorDto)
}

/**
 * Positive hashes are negated, so a derived id is always zero or less. For example, a hash of 5
 * gives -5, -7 stays -7, and a null name gives 0. Widening to Long before negating keeps even the
 * largest Int hash in range.
 */
private fun authorIdFromName(name: String?): Long {
    val authorId = (name?.hashCode() ?: 0).toLong()

    return if (authorId < 0) authorId else authorId * -1
}

/**
 * Computes date2 minus date1, so the result is negative when date2 is earlier. TimeUnit.convert
 * truncates toward zero, so 89,999 ms gives 1 minute.
 */
fun minutesBetween(date1: Date, date2: Date): Long {
    val minutes = date2.time - date1.time
    return TimeUnit.MINUTES.convert(minutes, TimeUnit.MILLISECONDS)
}

/**
 * Matching ignores case. The podcast check in isValidArticle, however, compares exactly with
 * lowercase "podcast".
 */
private fun isSupportedContentType(contentType: String): Boolean {
    return contentType.equals("news", ignoreCase = true) ||
            contentType.equals("opinion", ignoreCase = true) ||
            contentType.equals("live-event", ignoreCase = true) ||
            contentType.equals("live-event-clone", ignoreCase = true) ||
            contentType.equals("podcast", ignoreCase = true) ||
            contentType.equals("puzzle", ignoreCase = true)
}

/**
 * Only the "breaking" subtype expires; every other subtype, including null, is returned unchanged.
 * The elapsed minutes are truncated, so an update 30 min 59 s ago (30 minutes) keeps "breaking",
 * while one 31 minutes ago returns null. A timestamp in the future gives negative minutes and
 * keeps the subtype.
 */
private fun resolveSubtype(subtype: String?, lastUpdateTimeStamp: Long): String? {
    if (subtype == "breaking") {
        val thirtyMinutes = 30
        val breakingNewsCutOffTime = minutesBetween(
            Date(lastUpdateTimeStamp),
            Date(Instant.now().toEpochMilli())
        ) > thirtyMinutes

        if (breakingNewsCutOffTime) {
            return null
        }
    }
    return subtype
}

/**
 * Takes the first search tag whose name equals primaryTag. Because == is null-safe, a null
 * primaryTag matches a tag whose name is also null. With no search tags or no match, a placeholder
 * tag with id and tagId "-1" and the publication name is returned.
 */
private fun findPrimaryTag(attributes: ArticleMetadataDto.Attributes, publicationName: String): TagDbo {
    val primaryTag =
        attributes.searchTags?.firstOrNull { it.name == attributes.primaryTag }?.let {
            tagConverter.invoke(it)
        }

    if (primaryTag == null) {
        // use publication name in case we are unable to find a primary tag
        return TagDbo().apply {
            id = "-1"
            tagId = "-1"
            name = publicationName
        }
    }
    return primaryTag
}

@Throws(IOException::class)
private fun ArticleResponseDto.isValidArticle(
    isPodcastEnabled: Boolean,
): Boolean {
    // The first component is the article data and the second is the included content list, the
    // same values mapArticle reads as data and included.
    val (article, included) = this

    // Each attribute cannot be null or empty
    val isValidArticle = with(article) {
        // Checks run in order and the first failure logs and ends the with block with false. Here
        // the included count is logged for context, with 0 when the list is null.
        if ((id <= 0) || type.isEmpty()) {
            Logger.error(
                InvalidArticleContentException(
                    "",
                    "",
                    article.id,
                    article.type,
                    included?.size ?: 0
                ),
            )
            return@with false
        }
        val contentType = article.type
        val isPodcast = contentType == "podcast"

        if (!isSupportedContentType(contentType)) {
            Logger.error(
                InvalidArticleTypeException(
                    "",
                    "",
                    article.id,
                    article.type,
                ),
            )
            return@with false
        }
        // For example, a "podcast" article with podcasts disabled is logged as a warning, not as
        // an error, and rejected.
        if (!isPodcastEnabled && isPodcast) {
            Logger.warn("Podcasts disabled, ignoring article: %s", article.id)
            return@with false
        }

        // Check timestamps are all present
        val arr = arrayOf(
            attributes.lastModifiedDate,
            attributes.publishedDate,
            attributes.createdDate
        )
        // mapArticle parses publishedDate with no fallback, so this loop is what ensures that
        // value is non-empty when it is parsed.
        for (date in arr) {
            if (date.isNullOrEmpty()) {
                Logger.error(
                    MissingArticleFieldException("", "", article.id, date ?: ""),
                )
                return@with false
            }
        }
        return@with true
    }
    return isValidArticle
}

/**
 * Returns null before any object is built when validation fails. A new DateParser is created for
 * each article.
 */
private fun mapArticle(
    isPodcastEnabled: Boolean,
    publicationName: String,
    areImageAlternatesEnabled: Boolean,
    articleDto: ArticleResponseDto,
): ArticleDbo? {
    val article = articleDto.data
    val attributes: ArticleMetadataDto.Attributes = article.attributes
    val links: ArticleMetadataDto.Links? = article.links
    val dateParser = DateParser()

    val isValidArticle = articleDto.isValidArticle(isPodcastEnabled)

    if (!isValidArticle) return null

    val articleDbo = ArticleDbo().apply {
        type = article.type
        id = article.id.toString()
        articleStyle = attributes.articleStyle
        lastModifiedDate = attributes.lastModifiedDate?.let {
            RealmInstant.fromMillis(dateParser.parseMillis(it))
        } ?: RealmInstant.from(System.currentTimeMillis(), 0)

        // This is parsed with no fallback because validation has already required a non-empty
        // publishedDate.
        publishedDate = RealmInstant.fromMillis(
            dateParser.parseMillis(attributes.publishedDate)
        )
        // An absent lead media becomes an empty ContentDbo, never null.
        leadMedia = attributes.leadMedia?.let { leadMediaDto ->
            articleMapper(areImageAlternatesEnabled)
                .invoke(leadMediaDto)
        } ?: ContentDbo()

        val subType = attributes.subtype

        // Expiry is measured from lastModifiedDate, falling back to publishedDate. For example,
        // "breaking" with a last modification 40 minutes ago is stored as null.
        this.subType = resolveSubtype(
            subType,
            dateParser.parseMillis(
                attributes.lastModifiedDate ?: attributes.publishedDate
            ),
        )

        state = attributes.state
        leadText = attributes.leadText
        socialHeadline = attributes.socialHeadline
        title = attributes.title
        checksum = attributes.checksum
        // Missing comment, registration and subscription flags are all stored as false.
        isCommentingEnabled = attributes.comments ?: false

        megaphone = attributes.megaphone

        highlight = attributes.highlight
        heading = attributes.heading ?: ""
        emoji = attributes.emoji
        volume = attributes.volume
        channel = attributes.channel
        teaserStyle = attributes.teaserStyle
        registrationWall = attributes.registrationWall ?: false
        subscriptionRequired = attributes.subscriptionRequired ?: false

        // findPrimaryTag builds its own TagDbo, separate from the matching entry in tags below.
        primaryTag = findPrimaryTag(attributes, publicationName)
        url = links?.url ?: ""
        ownerUrl = links?.ownerUrl
        offlineUrl = links?.offlineUrl ?: ""

        // Every search tag is stored, including the one chosen as primary; a null list becomes an
        // empty RealmList.
        tags = (
            (attributes.searchTags?.map { searchTag ->
                tagConverter.invoke(searchTag)
            } ?: emptyList()).toRealmList()
        )

        authors = (
            (attributes.authors?.map { author ->
                authorConverter.invoke(author)
            } ?: emptyList()).toRealmList()
        )

        // Included elements that are ContentIgnoredDto or fail isValid() are dropped before
        // mapping. A content mapper is obtained from articleMapper for each remaining element.
        content = (
            (articleDto.included?.filter { it !is ContentIgnoredDto && it.isValid() }
                ?.map { contentElement ->
                    articleMapper(areImageAlternatesEnabled)
                        .invoke(contentElement)
                } ?: emptyList()).toRealmList()
        )

        // Always set, because commercialConverter turns even a null commercial into an object with
        // empty strings.
        commercial = commercialConverter.invoke(attributes.commercial)
    }
    return articleDbo
}
