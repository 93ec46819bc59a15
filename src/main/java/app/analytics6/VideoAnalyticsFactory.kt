/*
 * Creates a VideoAnalytics bound to one video's analytics data.
 */
package app.analytics6

import app.analytics3.VideoAnalyticsData

interface VideoAnalyticsFactory {
    fun createVideoAnalytics(analyticsData: VideoAnalyticsData): VideoAnalytics
}
