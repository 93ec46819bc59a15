package articles

import authors.toAuthor
import com.jaltevio.data.news.db.article.ArticleDbo
import com.jaltevio.data.news.db.config.CommercialDbo
import com.jaltevio.domain.model.AdvertisingFeature
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Commercial
import feed.asArticleStyle
import news.imageTemplateUrl
import news.largeImageUrl
import news.smallImageUrl
import realm.toMillis
import tags.toTag
import app.util.ArticleUrl

/**
 * With alternates disabled the template URL is an empty string, not null.
 */
fun ArticleDbo.toArticleUi(
    topicKey: String,
    isSaved: Boolean,
    isAlternatesEnabled: Boolean = true,
): ArticleUi {
    val shareUrl = ifNullOrEmpty(this.ownerUrl, this.onlineContentUrl)
    val tagUis = this.tags.map { it.toTag() }
    return ArticleUi(
        articleOwnerUrl = shareUrl,
        contentId = this.articleId,
        itemHeading = this.previewText,
        imageUri = this.leadContent?.largeImageUrl(),
        imageUriSmall = this.leadContent?.smallImageUrl(),
        imageTemplateUrl = if (isAlternatesEnabled) {
            this.leadContent?.imageTemplateUrl()
        } else "",
        updateDate = this.lastModifiedDate.toMillis(),
        isoDate = this.publishedDate.toMillis(),
        authors = this.authors.toList().map { realmAuthor -> realmAuthor.toAuthor() },
        content = this.leadText,
        topicKey = topicKey,
        primaryTag = this.primaryTag?.toTag(),
        tags = tagUis,
        tagsString = tagUis.joinToString(",") { it.name },
        title = this.title,
        mediaType = this.leadContent?.typeName ?: "image",
        isSaved = isSaved,
        wasRead = this.alreadyRead,
        articleStyle = this.articleStyle.asArticleStyle(),
        articleId = resolveArticleId(this.articleId, shareUrl),
        socialHeadline = this.socialHeadline,
        articleTitle = this.articleTitle,
        headline = this.heading,
        subType = this.subType,
        contentUrl = this.onlineContentUrl,
        breaking = this.breaking,
        volume = this.volume,
        subtitle = this.subtitle,
        tagline = this.tagLine,
        canonicalUrl = this.canonicalUrl,
        highLight = this.highlight,
        advertising = this.advertising,
        isExclusive = this.exclusive,
        commercial = this.commercial?.toCommercial()
    )
}

/**
 * Prefers the id parsed from the share URL, falling back to the stored id.
 */
private fun resolveArticleId(articleId: String, shareUrl: String): String {
    val semantic = ArticleUrl(shareUrl)
    return if (semantic.hasArticleId()) {
        semantic.articleId
    } else {
        articleId
    }
}

private fun CommercialDbo.toCommercial() =
    Commercial(AdvertisingFeature(this.advertisingFeature?.companyName, this.advertisingFeature?.companyImageUrl))

/**
 * Owner URL wins when non-empty; otherwise the content URL with its query removed.
 */
private fun ifNullOrEmpty(ownerUrl: String?, onlineContentUrl: String?): String {
    return if (ownerUrl.isNullOrEmpty()) {
        stripQueryString(onlineContentUrl)
    } else {
        ownerUrl
    }
}

private fun stripQueryString(onlineContentUrl: String?): String {
    if (onlineContentUrl.isNullOrEmpty()) return ""
    val char = onlineContentUrl.indexOf('?')
    // A URL without '?' yields an empty string, not the URL itself; e.g. "a/b?x=1" gives "a/b",
    // but "a/b" gives "".
    if (char < 0) return ""
    return onlineContentUrl.substring(0, char)
}
