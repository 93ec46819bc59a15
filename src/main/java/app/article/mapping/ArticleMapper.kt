/*
 * Builds an ArticleAnalyticsData record from an ArticleUi, copying most fields directly and
 * reshaping a few along the way.
 */
package app.article.mapping

import app.analytics3.ArticleAnalyticsData
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.UtmParams
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId

/**
 * Reads the Long as epoch milliseconds and renders it in UTC whatever the device zone, so 0
 * becomes 1970-01-01T00:00.
 */
private fun Long.toLocalDateTime(): LocalDateTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(this), ZoneId.of("UTC"))

object ArticleMapper {
// Authors and tags become lists of names, a null share URL becomes empty, and the UTM and referrer
// values pass through, null unless supplied.
fun toComment(article: ArticleUi, utmParams: UtmParams? = null, referrer: String? = null) = ArticleAnalyticsData(
  articleId = article.articleId,
  articleTitle = article.listingText,
  articleType = article.articleType,
  articleSubtype = article.subType,
  url = article.onlineContentUrl,
  shareUrl = article.shareUrl ?: "",
  headline = article.socialHeadline,
  authors = article.authors.map { it.authorName },
  topicKey = article.topicKey,
  publishDate = article.publishedDate.toLocalDateTime(),
  primaryTag = article.primaryTag?.name,
  allTags = article.tagsList.map { it.name },
  isCommentsEnabled = article.isCommentsEnabled,
  isPremiumSubscription = article.subscriptionRequired,
  containsAffiliateLinks = article.isAffiliate,
  utmParams = utmParams,
  referrer = referrer,
)
}
