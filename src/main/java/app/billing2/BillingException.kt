/*
 * Wraps billing failures from two sources in one Throwable carrying readable text, a
 * BillingErrorCode category and the source's raw integer code.
 */
package app.billing2

import app.billing.toBillingError
import app.billing.toPurchasesBillingError
import com.android.billingclient.api.BillingResult
import com.revenuecat.purchases.PurchasesError

class BillingException(override val message: String, val type: BillingErrorCode, val code: Int) : Throwable(message) {

    /**
     * The responseCode goes into both the message text and code.
     */
    constructor(result: BillingResult): this (
        "Billing error ${result.responseCode}: ${result.debugMessage}",
        result.toBillingError(),
        result.responseCode
    )

    /**
     * Prefers underlyingErrorMessage, falling back to message when it is null.
     */
    constructor(revCatErr: PurchasesError): this (
        revCatErr.underlyingErrorMessage ?: revCatErr.message,
        revCatErr.code.toPurchasesBillingError(),
        revCatErr.code.code
    )
}
