/*
 * Converts a stored article record into the UI article model. The share URL is the owner URL when
 * it is non-empty; otherwise it is the online URL with any query string cut off. That share URL
 * also decides the article ID: an ID parsed from it by ArticleUrl wins, and the record's own id is
 * the fallback. Tags are mapped once and used both as a list and as a comma-joined string of
 * names, and any commercial data is wrapped into the domain model.
 */
package articles

import app.authors.toAuthor
import com.jaltevio.data.news.db.article.ArticleDbo
import com.jaltevio.data.news.db.config.CommercialDbo
import com.jaltevio.domain.model.AdvertisingFeature
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Commercial
import app.feed.model.asArticleStyle
import app.news.imageTemplateUrl
import app.news.largeImageUrl
import app.news.smallImageUrl
import app.realm.toMillis
import tags.toTag
import app.util.ArticleUrl

fun ArticleDbo.toArticleUi(
    topicKey: String,
    isSaved: Boolean,
    isAlternatesEnabled: Boolean = true,
): ArticleUi {
    // The share URL is never null. With ownerUrl null and url "a/b?x=1" it becomes "a/b", and with
    // both missing it becomes "".
    val shareUrl = ifNullOrEmpty(this.ownerUrl, this.url)
    // Mapped once so that tagsList and tags agree; tags named "A" and "B" give the string "A,B".
    // Lead media type falls back to "image" when the article has no lead media.
    val tagUis = this.tags.map { it.toTag() }
    return ArticleUi(
        shareUrl = shareUrl,
        tableId = this.id,
        largeImageUrl = this.leadMedia?.largeImageUrl(),
        smallImageUrl = this.leadMedia?.smallImageUrl(),
        imageTemplateUrl = if (isAlternatesEnabled) {
            // When alternates are disabled the template URL is the empty string rather than null;
            // when enabled it is null if there is no lead media.
            this.leadMedia?.imageTemplateUrl()
        } else "",
        lastModifiedDate = this.lastModifiedDate.toMillis(),
        publishedDate = this.publishedDate.toMillis(),
        authors = this.authors.toList().map { realmAuthor -> realmAuthor.toAuthor() },
        leadText = this.leadText,
        topicKey = topicKey,
        primaryTag = this.primaryTag?.toTag(),
        tagsList = tagUis,
        tags = tagUis.joinToString(",") { it.name },
        title = this.title,
        leadMediaType = this.leadMedia?.type ?: "image",
        saved = isSaved,
        alreadyRead = this.isRead,
        articleStyle = this.articleStyle.asArticleStyle(),
        articleId = resolveArticleId(this.id, shareUrl),
        socialHeadline = this.socialHeadline,
        heading = this.heading,
        subType = this.subType,
        onlineContentUrl = this.url,
        volume = this.volume,
        highlight = this.highlight,
        articleType = this.type,
        commentsEnabled = this.isCommentingEnabled,
        megaphone = this.megaphone,
        emoji = this.emoji,
        channel = this.channel,
        teaserStyle = this.teaserStyle,
        registrationWall = this.registrationWall,
        subscriptionRequired = this.subscriptionRequired,
        sponsored = this.sponsored,
        commercial = this.commercial?.toCommercial()
    )
}

/**
 * Prefers the ID that ArticleUrl reads from the share URL and falls back to the record's id when
 * the URL holds none.
 */
private fun resolveArticleId(articleId: String, shareUrl: String): String {
    val semantic = ArticleUrl(shareUrl)
    return if (semantic.hasArticleId()) {
        semantic.articleId
    } else {
        articleId
    }
}

/**
 * Builds a Commercial whenever a commercial record exists; a missing advertising feature yields
 * null company name and image URL.
 */
private fun CommercialDbo.toCommercial() =
    Commercial(AdvertisingFeature(this.advertisingFeature?.companyName, this.advertisingFeature?.companyImageUrl))

/**
 * Returns ownerUrl untouched when it has content, otherwise the query-stripped online URL.
 */
private fun ifNullOrEmpty(ownerUrl: String?, onlineContentUrl: String?): String {
    return if (ownerUrl.isNullOrEmpty()) {
        stripQueryString(onlineContentUrl)
    } else {
        ownerUrl
    }
}

private fun stripQueryString(onlineContentUrl: String?): String {
    // Null or empty input gives "", which keeps the share URL non-null.
    if (onlineContentUrl.isNullOrEmpty()) return ""
    val char = onlineContentUrl.indexOf('?')
    // A URL without '?' is returned as it stands; e.g. "a/b?x=1" gives "a/b".
    if (char < 0) return onlineContentUrl
    return onlineContentUrl.substring(0, char)
}
