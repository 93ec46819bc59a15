/*
 * Flattens article analytics data into a string-keyed map, using the same keys and formatting as
 * the consented article tracker's parameters but without the page/screen type entry.
 */
package app.analytics

import app.analytics3.ArticleAnalyticsData
import app.format.booleanToYesNo
import app.format.formatDate
import app.format.formatTime
import app.format.stripQuery

/**
 * Convert an [ArticleAnalyticsData] object into an appropriate [Map] for an [app.analytics4.AnalyticsService]
 * implementation.
 */
fun ArticleAnalyticsData.toAnalyticsMap(): Map<String, Any?> {
    val map = mutableMapOf<String, Any?>(
        "article ID" to articleId,
        "article type" to "article:$articleType",
        "article subtype" to articleSubtype,
        "page URL path" to url?.stripQuery(),
        "headline" to headline,
        "author name" to authors.joinToString("|"),
        "original publication date" to publishDate.formatDate(),
        "original publication time" to publishDate.formatTime(),
        "primary tag" to primaryTag,
        "all tags" to allTags.joinToString("|"),
        "article comments enabled" to isCommentsEnabled,
        "premium subscription" to isPremiumSubscription.booleanToYesNo(),
        "contains affiliate links" to containsAffiliateLinks.booleanToYesNo(),
    )

    // UTM and referrer entries are added only when present, so callers can test for their keys,
    // while the page URL path stays as a key even when its value is null.
    utmParams?.let { params ->
        map["utm_source"] = params.utmSource
        map["utm_medium"] = params.utmMedium
        map["utm_campaign"] = params.utmCampaign
    }
    referrer?.let { map["referrer"] = it }
    return map
}
