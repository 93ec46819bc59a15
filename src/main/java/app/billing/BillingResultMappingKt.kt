/*
 * Turns a Play Billing result's integer response code into the app's BillingErrorCode. Codes 5 and
 * 6 both become InternalError, and every code not listed, zero included, becomes Other.
 */
package app.billing

import app.billing2.BillingErrorCode
import com.android.billingclient.api.BillingResult

fun BillingResult.toBillingError(): BillingErrorCode = when (responseCode) {
    -2 -> BillingErrorCode.FeatureNotSupported
    1 -> BillingErrorCode.UserCanceled
    2 -> BillingErrorCode.ServiceUnavailable
    3 -> BillingErrorCode.BillingUnavailable
    4 -> BillingErrorCode.ItemUnavailable
    5, 6 -> BillingErrorCode.InternalError
    7 -> BillingErrorCode.ItemAlreadyOwned
    8 -> BillingErrorCode.ItemNotOwned
    12 -> BillingErrorCode.NetworkError
    else -> BillingErrorCode.Other
}
