/*
 * Holds the descriptive fields of a played video and how playback began, and derives a 30-second
 * duration bucket once at construction.
 */
package app.analytics3

data class VideoAnalyticsData(
    val articleId: String,
    val headline: String?,
    val authors: List<String>,
    val primaryTag: String?,
    val contentId: String,
    val contentTitle: String,
    val initiateMethod: InitiateMethod,
    val contentDuration: Int,
) {
    /**
     * Declared in the body, so it is excluded from equals, hashCode and toString, while copy
     * recomputes it through the constructor.
     */
    val durationRange = computeDurationRange(contentDuration)

    enum class InitiateMethod(val value: String) {
        MANUAL_PLAY("manual-play"),
        AUTO_PLAY("auto-play"),
        CONTINUOUS_PLAY("continuous-play")
    }

    // Buckets the duration into 30-second ranges: 0..30, 31..60, 61..90, ...
    private fun computeDurationRange(duration: Int): IntRange {
        // Integer division truncates: 45 gives 44/30*30 = 30, so 31..60; 30 gives 29/30 = 0, so
        // 0..30; 0 gives -1/30 = 0, also 0..30.
        val lower = (duration - 1) / 30 * 30

        return if (lower == 0) {
            IntRange(0, 30)
        } else {
            IntRange(lower + 1, lower + 30)
        }
    }

}
