/*
 * Builds a consent-aware tracker source for one article and page type.
 */
package app.analytics

import app.analytics3.ArticleAnalyticsData
import app.pagetype.PageType

interface ConsentAwareFactory {
    fun create(analyticsData: ArticleAnalyticsData, pageScreenType: PageType): ConsentAwareAnalytics
}
