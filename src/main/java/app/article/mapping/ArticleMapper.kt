package app.article.mapping

import app.analytics3.ArticleAnalyticsData
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.UtmParams
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId

/**
 * Epoch millis are read as UTC wall-clock time, so the local date and time never depend on the
 * device zone.
 */
private fun Long.toLocalDateTime(): LocalDateTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(this), ZoneId.of("UTC"))

/**
 * A missing share URL becomes an empty public path, while a missing primary tag leaves topic null.
 */
fun toComment(articleUi: ArticleUi, utmParams: UtmParams? = null, referrer: String? = null) = ArticleAnalyticsData(
  shortUrl = articleUi.articleId,
  headline = articleUi.listingText,
  type = articleUi.articleType,
  subType = articleUi.subType,
  canonicalPath = articleUi.onlineContentUrl,
  publicPath = articleUi.shareUrl ?: "",
  socialHeadline = articleUi.socialHeadline,
  authors = articleUi.authors.map { it.name },
  topicCode = articleUi.topicKey,
  publishedDate = articleUi.publishedDate.toLocalDateTime(),
  topic = articleUi.primaryTag?.name,
  tags = articleUi.tagsList.map { it.name },
  allowComments = articleUi.isCommentsEnabled,
  subRequired = articleUi.subscriptionRequired,
  affiliateLink = articleUi.isAffiliate,
  utmParams = utmParams,
  fallbackUrl = referrer,
)
