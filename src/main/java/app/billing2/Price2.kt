/*
 * Price as display text, micros amount and currency code; toString labels it Price.
 */
package app.billing2

data class Price2(
    val formatted: String,
    val amountMicros: Long,
    val currencyCode: String
) {
    override fun toString(): String = "Price(formatted=$formatted, amountMicros=$amountMicros, currencyCode=$currencyCode)"
}
