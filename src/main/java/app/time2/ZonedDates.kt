package app.time2

import h60.x_2

object ZonedDates {
  /**
   * Returns the calendar date for the given time zone.
   */
  fun currentDateIn(timeZone: x_2): h60.q_2 = h60.b_2.a(h60.a_2.a_3.a, timeZone)
}
