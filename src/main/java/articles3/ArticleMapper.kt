/*
 * Converts a recommendation response into a list of Article objects, copying most fields one to
 * one. The only derived field is lastModified, which becomes a UTC date-time, or LocalDateTime.MIN
 * when the millisecond value is zero or negative.
 */
package articles3

import android.annotation.SuppressLint
import article2.Article
import sk.RecommendationResponse
import java.time.LocalDateTime
import java.time.ZoneOffset

internal object ArticleMapper {

    fun toArticles(articleList: RecommendationResponse): List<Article> = mapArticles(articleList)

    @SuppressLint("NewApi")
    private fun mapArticles(recommendationResponse: RecommendationResponse) = recommendationResponse.data.articles.map {
        // lastModified drops sub-second precision: 1500 millis becomes epoch second 1, so
        // 1970-01-01T00:00:01 in UTC.
        Article(
            source = it.source,
            sponsored = it.sponsored,
            image = Article.Image(
                altText = it.image.altText,
                caption = it.image.caption,
                href = it.image.href
            ),
            leadtext = it.leadtext,
            timestamp = it.timestamp,
            socialHeadline = it.socialHeadline,
            lastModified = if (it.lastModifiedMillis > 0) LocalDateTime.ofEpochSecond(it.lastModifiedMillis / 1000, 0,
                ZoneOffset.UTC
            ) else LocalDateTime.MIN,
            title = it.title,
            type = it.type,
            url = it.url,
            tags = it.tags
        )
    }
}
