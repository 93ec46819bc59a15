/*
 * Works out metered periods from a server start time. periodEnd adds unit terms in UTC,
 * isPeriodElapsed compares a given time against that end, and formatRemaining counts down from the
 * device clock.
 */
package app.time

import com.jaltevio.data.news.remote.NewsApi
import java.time.Duration
import java.time.Instant
import java.time.ZoneOffset
import java.time.temporal.ChronoUnit

/**
 * Metered paywall periods: a period starts at a server time (unix seconds, read from the time
 * endpoint as an ISO-8601 instant) and lasts `unit` terms ("day", "week", "month" or "year").
 */
class TimeHelper(
    private val newsApi: NewsApi,
    private val timeUrl: String,
) {

    /**
     * Any failure, such as a network error or an unparseable instant, comes back as a failed
     * Result; a missing serverTime gives success with null.
     */
    suspend fun fetchServerTime(): Result<Long?> = runCatching {
        newsApi.getRemoteTime(timeUrl).serverTime?.let { Instant.parse(it).epochSecond }
    }

    fun isPeriodElapsed(startUnix: Long, nowUnix: Long, term: String, unit: Int): Boolean =
        nowUnix >= periodEnd(startUnix, term, unit).epochSecond

    /**
     * What is left of the period started at startUnix, by the device clock: "N days", "N hours" or
     * "N minutes".
     */
    fun formatRemaining(startUnix: Long, term: String, unit: Int): String {
        val left = Duration.between(Instant.now(), periodEnd(startUnix, term, unit)).coerceAtLeast(Duration.ZERO)
        // Each step truncates: 1 day 23 hours shows "1 days", and 59 minutes shows "59 minutes". A
        // period that has ended clamps to zero and shows "0 minutes".
        return when {
            left.toDays() > 0 -> "${left.toDays()} days"
            left.toHours() > 0 -> "${left.toHours()} hours"
            else -> "${left.toMinutes()} minutes"
        }
    }

    private fun periodEnd(startUnix: Long, term: String, unit: Int): Instant {
        // Matching ignores case and one trailing s, so "Weeks" with unit 2 adds 14 days. Any
        // unknown term counts as days.
        val chronoUnit = when (term.lowercase().removeSuffix("s")) {
            "week" -> ChronoUnit.WEEKS
            "month" -> ChronoUnit.MONTHS
            "year" -> ChronoUnit.YEARS
            else -> ChronoUnit.DAYS
        }
        return Instant.ofEpochSecond(startUnix).atZone(ZoneOffset.UTC).plus(unit.toLong(), chronoUnit).toInstant()
    }
}
