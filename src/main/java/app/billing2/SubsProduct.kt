/*
 * Subscription product from a Store2 source; its price and intro offer details may be null.
 */
package app.billing2

data class SubsProduct(
    val provider: Store2,
    val providerProductId: String,
    val productId: String,
    val title: String,
    val name: String,
    val description: String,
    val priceInfo: PriceInfo?,
    val introOfferInfo: OfferingInfo?
)
