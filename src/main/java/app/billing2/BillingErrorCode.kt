/*
 * Lists the error categories a BillingException carries in its type field; its constructors fill
 * it through toBillingError for BillingResult values and toPurchasesBillingError for
 * PurchasesError codes, so failures from both sources share this one set.
 */
package app.billing2

enum class BillingErrorCode {
    UserCanceled,
    InternalError,
    NetworkError,
    ServiceUnavailable,
    FeatureNotSupported,
    BillingUnavailable,
    ItemUnavailable,
    ItemNotOwned,
    ItemAlreadyOwned,
    IneligibleError,
    Other,
    UnknownBackendError,
    UnexpectedBackendResponseError,
    InvalidCredentialsError,
    UnsupportedError,
    ConfigurationError,
    CustomerInfoError,
    SignatureVerificationError,
    OperationAlreadyInProgressError,
    InvalidReceiptError,
    MissingReceiptFileError,
    InvalidAppUserIdError,
    EmptySubscriberAttributesError,
    LogOutWithAnonymousUserError,
    InvalidSubscriberAttributesError,
    PaymentPendingError,
    PurchaseInvalidError,
    InsufficientPermissionsError,
}
