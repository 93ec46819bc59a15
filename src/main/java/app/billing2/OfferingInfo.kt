/*
 * Introductory offer: price, period, recurrence and optional billing cycle count.
 */
package app.billing2

data class OfferingInfo(
    val offerPrice: Price2,
    val offerPeriod: Period2,
    val isRecurring: Boolean,
    val billingCyclesCount: Int?
)
