/*
 * Converts a count of named units into days using fixed lengths, so a month is always 30 days and
 * a year 365.
 */
package app.time2

object DateTerms {
  sealed class TermUnit(val timeUnit: String, val unitNumber: Int) {
    data object DAY : TermUnit(timeUnit = "day", unitNumber = 1)
    data object WEEK : TermUnit(timeUnit = "week", unitNumber = 7)
    data object MONTH : TermUnit(timeUnit = "month", unitNumber = 30)
    data object YEAR : TermUnit(timeUnit = "year", unitNumber = 365)
  }

  /**
   * Matches the exact lowercase unit name, else throws IllegalArgumentException; for example
   * toDays("week", 3) returns 3 * 7 = 21.
   */
  fun toDays(term: String, unit: Int): Int {
    val days = when (term) {
      TermUnit.DAY.timeUnit -> TermUnit.DAY.unitNumber
      TermUnit.WEEK.timeUnit -> TermUnit.WEEK.unitNumber
      TermUnit.MONTH.timeUnit -> TermUnit.MONTH.unitNumber
      TermUnit.YEAR.timeUnit -> TermUnit.YEAR.unitNumber
      else -> throw IllegalArgumentException("Unknown term: $term")
    }

    return unit * days
  }
}
