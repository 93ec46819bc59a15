/*
 * Creates a TopicAnalytics bound to one screen's topic data.
 */
package app.analytics6

import app.analytics3.TopicAnalyticsData

interface TopicAnalyticsFactory {
    fun createTopicAnalytics(analyticsData: TopicAnalyticsData): TopicAnalytics
}
