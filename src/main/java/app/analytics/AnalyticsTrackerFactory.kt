package app.analytics

import app.analytics3.AnalyticsEventTracker
import app.analytics3.ArticleAnalyticsData
import app.pagetype.PageType

/**
 * Provides the tracker appropriate for a particular [ManageTopicsItem].
 */
interface AnalyticsTrackerFactory {
    /**
     * Returns the tracker matching the given consent state.
     */
    fun forConsent(type: ManageTopicsItem): AnalyticsEventTracker

    /**
     * Factory for creating [AnalyticsTrackerFactory] implementations.
     */
    fun interface Factory {
        /**
         * Functional interface so a lambda can supply the factory.
         */
        fun create(analyticsData: ArticleAnalyticsData, pageScreenType: PageType): AnalyticsTrackerFactory
    }
}
