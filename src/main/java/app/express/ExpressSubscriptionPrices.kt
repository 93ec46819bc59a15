/*
 * Holds formatted price strings for subscription offers, each one empty by default.
 */
package app.express

data class ExpressSubscriptionPrices(
    val yearOfferPrice: String = "",
    val weekOfTheYearOfferPrice: String = "",
    val monthOfferPrice: String = "",
    val monthlyPrice: String = ""
)
