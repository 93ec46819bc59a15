/*
 * Turns article screen callbacks into named analytics events, each sent through the analytics
 * service only when the delegated consent flag reads true at the moment of the call. Load failures
 * and opens map the article to a comment model and then to a parameter map. Shown events build
 * their own map from the article ID, headline, joined author names and primary tag.
 */
package app.analytics6

import app.analytics.toAnalyticsMap
import app.analytics3.ArticleViewTracker
import app.analytics4.AnalyticsService
import app.article.mapping.ArticleMapper
import app.consent.ConsentFlagProvider
import app.consent2.ConsentDelegate
import com.jaltevio.domain.model.ArticleUi

class ArticleAnalytics(
    private val analyticsService: AnalyticsService,
    private val consentDelegate: ConsentDelegate,
) : ArticleViewTracker,
    ConsentFlagProvider by consentDelegate {
    override fun trackArticleLoadFailed(
        article: ArticleUi,
        error: String,
    ) {
        if (!consentFlag().get()) {
            return
        }
        // The mapped parameters are copied into a mutable map so the error code can be added
        // without changing the map that the mapping returned.
        val comment = ArticleMapper.toComment(article).toAnalyticsMap().toMutableMap()
        // An empty error string adds no error-code entry, so the event then carries only the
        // article parameters.
        if (error.isNotEmpty()) {
            comment["comment error code"] = error
        }
        analyticsService.trackEvent("comments error", comment)
    }

    override fun trackArticleLoaded() {
        if (!consentFlag().get()) {
            return
        }
        analyticsService.trackEvent("comment viewed from message center")
    }

    override fun trackArticleShown(article: ArticleUi) {
        if (!consentFlag().get()) {
            return
        }
        // Author names are joined with a pipe, so authors A and B give "A|B" and an empty author
        // list gives an empty string; a missing primary tag passes null as that parameter's value.
        val authorName = article.authors.joinToString("|") { it.authorName }
        analyticsService.trackEvent(
            eventName = "comment added",
            parameters =
                mapOf(
                    "article ID" to article.articleId,
                    "headline" to article.listingText,
                    "author name" to authorName,
                    "primary tag" to article.primaryTag?.name,
                ),
        )
    }

    override fun trackArticleOpened(article: ArticleUi) {
        if (!consentFlag().get()) {
            return
        }
        val comment = ArticleMapper.toComment(article).toAnalyticsMap()
        analyticsService.trackEvent("comments viewed", comment)
    }
}
