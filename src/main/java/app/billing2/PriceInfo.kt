/*
 * Base price and period, plus a free trial period that may be null.
 */
package app.billing2

data class PriceInfo(
    val price: Price2,
    val period: Period2,
    val freeTrialPeriod: Period2?
)
