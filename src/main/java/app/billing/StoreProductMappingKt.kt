/*
 * Converts a RevenueCat StoreProduct into the app's SubsProduct. Price, free-trial and intro-offer
 * details are all read from one chosen subscription option.
 */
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
    // Uses the default option first and otherwise the first subscription option. first() throws if
    // that list exists but is empty.
    val option = defaultOption ?: subscriptionOptions?.first()
    val freeTrialPeriod = option?.freePhase?.billingPeriod?.let { it.iso8601.parsePeriod() }

    // Price info is built only when the option has a billing period. The price itself comes from
    // the product rather than from the option's phases.
    val priceInfo = option?.billingPeriod?.let { it.iso8601.parsePeriod() }?.let { period ->
        PriceInfo(
            price = Price2(
                formatted = price.formatted,
                amountMicros = price.amountMicros,
                currencyCode = price.currencyCode
            ),
            period = period,
            freeTrialPeriod = freeTrialPeriod
        )
    }

    // The intro offer counts as recurring only in the DISCOUNTED_RECURRING_PAYMENT mode.
    val offeringInfo = option?.introPhase?.let { introPhase ->
        OfferingInfo(
            offerPrice = Price2(
                formatted = introPhase.price.formatted,
                amountMicros = introPhase.price.amountMicros,
                currencyCode = introPhase.price.currencyCode
            ),
            offerPeriod = introPhase.billingPeriod.iso8601.parsePeriod(),
            isRecurring = introPhase.offerPaymentMode == OfferPaymentMode.DISCOUNTED_RECURRING_PAYMENT,
            billingCyclesCount = introPhase.billingCycleCount
        )
    }

    // productId prefers the Google product id and falls back to id. pkIdentifier is kept
    // separately as providerProductId.
    return SubsProduct(
        provider = Store2.RevenueCat,
        providerProductId = pkIdentifier,
        productId = googleProduct?.productId ?: id,
        title = title,
        name = name,
        description = description,
        priceInfo = priceInfo,
        introOfferInfo = offeringInfo
    )
}
