package app.billing

import app.billing2.OfferingInfo
import app.billing2.Price2
import app.billing2.PriceInfo
import app.billing2.Store2
import app.billing2.SubsProduct
import app.billing2.parsePeriod
import com.revenuecat.purchases.models.OfferPaymentMode
import com.revenuecat.purchases.models.StoreProduct
import com.revenuecat.purchases.models.googleProduct

fun StoreProduct.toStoreProductModel(pkIdentifier: String): SubsProduct {
    // Uses the default subscription option and falls back to the first one; first() throws if the
    // option list is present but empty.
    val option = defaultOption ?: subscriptionOptions?.first()
    // Free trial length is only known when the chosen option has a free phase.
    val freeTrialPeriod = option?.freePhase?.billingPeriod?.let { parsePeriod(it.iso8601) }

    // The top-level price is paired with the option's billing period; with no option or period,
    // priceInfo is null even though a price exists.
    val priceInfo = option?.billingPeriod?.let { parsePeriod(it.iso8601) }?.let { period ->
        PriceInfo(
            price = Price2(
                formatted = price.formatted,
                amountMicros = price.amountMicros,
                currencyCode = price.currencyCode
            ),
            billingPeriod = period,
            freeTrial = freeTrialPeriod
        )
    }

    // An intro phase becomes an offering; recurring is true only for discounted recurring payment
    // mode, so a one-off intro price is non-recurring.
    val offeringInfo = option?.introPhase?.let { introPhase ->
        OfferingInfo(
            price = Price2(
                formatted = introPhase.price.formatted,
                amountMicros = introPhase.price.amountMicros,
                currencyCode = introPhase.price.currencyCode
            ),
            billingPeriod = parsePeriod(introPhase.billingPeriod.iso8601),
            recurring = introPhase.offerPaymentMode == OfferPaymentMode.DISCOUNTED_RECURRING_PAYMENT,
            billingCycleCount = introPhase.billingCycleCount
        )
    }

    return SubsProduct(
        store = Store2.RevenueCat,
        pkIdentifier = pkIdentifier,
        sku = googleProduct?.productId ?: id,
        title = title,
        name = name,
        desc = description,
        priceInfo = priceInfo,
        offeringInfo = offeringInfo
    )
}
