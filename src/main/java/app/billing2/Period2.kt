/*
 * Unit and count of a period plus its source text in iso8601.
 */
package app.billing2

data class Period2(
    val unit: PeriodUnit,
    val value: Int,
    val iso8601: String
) {
    override fun toString(): String = "Period(unit=$unit, value=$value, iso8601=$iso8601)"
}
