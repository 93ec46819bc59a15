/*
 * Holds one article's metadata for analytics, passed whole to
 * TopicScreenTracker.trackArticleOpened; as a data class it compares by value, and the nullable
 * fields may be absent.
 */
package app.analytics3

import com.jaltevio.domain.model.UtmParams
import java.time.LocalDateTime

data class ArticleAnalyticsData(
    val articleId: String,
    val articleTitle: String,
    val articleType: String,
    val articleSubtype: String?,
    val url: String?,
    val shareUrl: String,
    val headline: String?,
    val authors: List<String>,
    val topicKey: String,
    val publishDate: LocalDateTime,
    val primaryTag: String?,
    val allTags: List<String>,
    val isCommentsEnabled: Boolean,
    val isPremiumSubscription: Boolean,
    val containsAffiliateLinks: Boolean,
    val utmParams: UtmParams?,
    val referrer: String?
)
