/*
 * Reads today's calendar date in a given time zone from the system clock.
 */
package app.time2

import kotlinx.datetime.Clock
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.todayIn

object ZonedDates {
  fun currentDateIn(timeZone: TimeZone): LocalDate = Clock.System.todayIn(timeZone)
}
