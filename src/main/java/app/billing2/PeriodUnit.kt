/*
 * Period units from parsePeriod; Unknown marks input it could not parse.
 */
package app.billing2

enum class PeriodUnit {
    Day,
    Month,
    Week,
    Year,
    Unknown,
}
