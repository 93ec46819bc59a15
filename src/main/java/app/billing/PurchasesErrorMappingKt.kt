/*
 * Maps RevenueCat's PurchasesErrorCode onto the same BillingErrorCode type that the Play Billing
 * mapping produces, so callers handle errors from both sources through one enum.
 */
package app.billing

import app.billing2.BillingErrorCode
import com.revenuecat.purchases.PurchasesErrorCode

/**
 * Most values map to a BillingErrorCode of the same name. A few are folded into the broader
 * Play-style categories instead. Any enum value not matched by a branch falls through to Other.
 */
fun PurchasesErrorCode.toPurchasesBillingError(): BillingErrorCode = when (this) {
    // Cancellation becomes UserCanceled, the same value the Play Billing mapping gives response
    // code 1, so both paths report a cancelled purchase identically.
    PurchasesErrorCode.PurchaseCancelledError -> BillingErrorCode.UserCanceled
    PurchasesErrorCode.UnknownBackendError -> BillingErrorCode.UnknownBackendError
    PurchasesErrorCode.UnexpectedBackendResponseError -> BillingErrorCode.UnexpectedBackendResponseError
    // A store problem is reported as ServiceUnavailable rather than getting a code of its own.
    PurchasesErrorCode.StoreProblemError -> BillingErrorCode.ServiceUnavailable
    PurchasesErrorCode.OperationAlreadyInProgressError -> BillingErrorCode.OperationAlreadyInProgressError
    // A disallowed purchase is grouped under BillingUnavailable rather than keeping its own code.
    PurchasesErrorCode.PurchaseNotAllowedError -> BillingErrorCode.BillingUnavailable
    PurchasesErrorCode.UnsupportedError -> BillingErrorCode.FeatureNotSupported
    PurchasesErrorCode.NetworkError -> BillingErrorCode.NetworkError
    PurchasesErrorCode.InvalidReceiptError -> BillingErrorCode.InvalidReceiptError
    PurchasesErrorCode.InvalidAppUserIdError -> BillingErrorCode.InvalidAppUserIdError
    // Invalid subscriber attributes collapse into InternalError, while
    // EmptySubscriberAttributesError below keeps a dedicated code.
    PurchasesErrorCode.InvalidSubscriberAttributesError -> BillingErrorCode.InternalError
    PurchasesErrorCode.ProductNotAvailableForPurchaseError -> BillingErrorCode.ItemUnavailable
    PurchasesErrorCode.ProductAlreadyPurchasedError -> BillingErrorCode.ItemAlreadyOwned
    PurchasesErrorCode.PurchaseInvalidError -> BillingErrorCode.PurchaseInvalidError
    PurchasesErrorCode.MissingReceiptFileError -> BillingErrorCode.MissingReceiptFileError
    PurchasesErrorCode.InvalidCredentialsError -> BillingErrorCode.InvalidCredentialsError
    PurchasesErrorCode.IneligibleError -> BillingErrorCode.IneligibleError
    PurchasesErrorCode.InsufficientPermissionsError -> BillingErrorCode.InsufficientPermissionsError
    PurchasesErrorCode.PaymentPendingError -> BillingErrorCode.PaymentPendingError
    PurchasesErrorCode.LogOutWithAnonymousUserError -> BillingErrorCode.LogOutWithAnonymousUserError
    PurchasesErrorCode.ConfigurationError -> BillingErrorCode.ConfigurationError
    PurchasesErrorCode.EmptySubscriberAttributesError -> BillingErrorCode.EmptySubscriberAttributesError
    PurchasesErrorCode.CustomerInfoError -> BillingErrorCode.CustomerInfoError
    PurchasesErrorCode.SignatureVerificationError -> BillingErrorCode.SignatureVerificationError
    else -> BillingErrorCode.Other
}
