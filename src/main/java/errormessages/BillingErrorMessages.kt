/*
 * Maps every BillingErrorCode to a string resource from StringIds and resolves it with the given
 * Context in a single expression.
 */
package errormessages

import android.content.Context
import app.billing2.BillingErrorCode
import app.subscription.ids.StringIds

/**
 * The message shown for a billing error: the store's own codes have their subs_error_ text, the
 * purchase backend's codes their sub_ text; anything else the unknown-error text.
 */
fun getErrorMessage(code: BillingErrorCode, context: Context): String = context.getString(
    when (code) {
        // The when has no else branch, so as an expression it must list every BillingErrorCode
        // value. Adding a code stops compilation until the code gets a text here.
        BillingErrorCode.UserCanceled -> StringIds.subs_error_user_canceled
        BillingErrorCode.InternalError -> StringIds.subs_error_internal_error
        BillingErrorCode.NetworkError -> StringIds.subs_error_network_error
        BillingErrorCode.ServiceUnavailable -> StringIds.subs_error_service_unavailable
        BillingErrorCode.FeatureNotSupported -> StringIds.subs_error_feature_not_supported
        BillingErrorCode.BillingUnavailable -> StringIds.subs_error_billing_unavailable
        BillingErrorCode.ItemUnavailable -> StringIds.subs_error_item_unavailable
        BillingErrorCode.ItemNotOwned -> StringIds.subs_error_item_not_owned
        BillingErrorCode.ItemAlreadyOwned -> StringIds.subs_error_item_already_owned
        // IneligibleError sits among the store codes but uses a sub_ text.
        BillingErrorCode.IneligibleError -> StringIds.sub_ineligible_error
        // Other has its own subs_error_other text.
        BillingErrorCode.Other -> StringIds.subs_error_other
        // From here on, every code maps to a sub_ text.
        BillingErrorCode.UnknownBackendError -> StringIds.sub_unknown_backend_error
        BillingErrorCode.UnexpectedBackendResponseError -> StringIds.sub_unexpected_response
        BillingErrorCode.InvalidCredentialsError -> StringIds.sub_credential_error
        BillingErrorCode.UnsupportedError -> StringIds.sub_unsupported
        BillingErrorCode.ConfigurationError -> StringIds.sub_config_error
        BillingErrorCode.CustomerInfoError -> StringIds.sub_customer_info_error
        BillingErrorCode.SignatureVerificationError -> StringIds.sub_verification_error
        BillingErrorCode.OperationAlreadyInProgressError -> StringIds.sub_operation_in_progress
        BillingErrorCode.InvalidReceiptError -> StringIds.sub_receipt_invalid
        BillingErrorCode.MissingReceiptFileError -> StringIds.sub_receipt_missing
        BillingErrorCode.InvalidAppUserIdError -> StringIds.sub_invalid_used_id
        // Both subscriber attribute errors share one text, so the reader sees the same message for
        // empty and for invalid attributes.
        BillingErrorCode.EmptySubscriberAttributesError,
        BillingErrorCode.InvalidSubscriberAttributesError -> StringIds.sub_subscriber_attr_error
        BillingErrorCode.LogOutWithAnonymousUserError -> StringIds.sub_logout_anonymous_user
        BillingErrorCode.PaymentPendingError -> StringIds.sub_payment_pending
        BillingErrorCode.PurchaseInvalidError -> StringIds.sub_invalid_error
        BillingErrorCode.InsufficientPermissionsError -> StringIds.sub_insufficient_permission
    }
)
