/*
 * Parses single-unit ISO 8601 periods, so " p2w" gives Week and 2 while iso8601 keeps the
 * untrimmed input.
 */
package app.billing2

fun String.parsePeriod(): Period2 {
    val value = this.trim().uppercase()
    val match = Regex("^P(\\d+)([DWMY])$").find(value)
    if (match != null) {
        // Digits too large for Int throw, giving -1 with the unit kept.
        val amount = try { match.groupValues[1].toInt() } catch (e: NumberFormatException) { -1 }
        val unit = when (match.groupValues[2]) {
            "D" -> PeriodUnit.Day
            "W" -> PeriodUnit.Week
            "M" -> PeriodUnit.Month
            "Y" -> PeriodUnit.Year
            else -> PeriodUnit.Unknown
        }
        return Period2(unit = unit, value = amount, iso8601 = this)
    }
    // Combined forms like P1Y2M fail the regex and yield Unknown, -1.
    return Period2(unit = PeriodUnit.Unknown, value = -1, iso8601 = this)
}
