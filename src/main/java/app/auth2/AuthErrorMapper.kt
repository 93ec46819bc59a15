/*
 * Turns a failure from an auth request into an AuthException. Throwables without a message become
 * EMPTY_ERROR_RESPONSE and network causes are mapped next; otherwise the message is parsed as a
 * LoginRadius JSON error. The parsed error code picks an AuthErrorCode, which then chooses the
 * user-facing labels, while the error list gives the related field names and the server code and
 * description travel along.
 */
package app.auth2

import android.content.Context
import android.text.TextUtils
import auth.AuthErrorCode
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.jaltevio.auth.model.LoginRadiusErrorResponse
import com.jaltevio.domain.model.auth.AuthException
import java.io.IOException
import java.net.UnknownHostException

class AuthErrorMapper(private val context: Context) {

    fun mapToAuthException(throwable: Throwable): AuthException {
        // Also covers a null message, which is what lets parseErrorResponse use message!! below.
        if (TextUtils.isEmpty(throwable.message)) {
            return AuthException.Builder(AuthErrorCode.EMPTY_ERROR_RESPONSE)
                .setThrowable(throwable)
                .build()
        }

        // 1. Network exception
        return mapNetworkException(throwable)
            ?: run {
                // 2. LoginRadius JSON error
                val response = try { parseErrorResponse(throwable.message!!) }
                catch (_: JsonParseException) {
                    // This return leaves mapToAuthException itself, not only the run block, when
                    // the message is not valid JSON.
                    return AuthException.Builder(AuthErrorCode.UNEXPECTED_ERROR)
                        .setThrowable(throwable)
                        .build()
                }

                mapLoginRadiusErrorResponse(response)
            }
    }

    private fun mapNetworkException(throwable: Throwable): AuthException? {
        // Only the cause is inspected, not the throwable itself. UnknownHostException is an
        // IOException, so its branch must stay first; the no-internet result carries a label but
        // no throwable.
        return when (throwable.cause) {
            is UnknownHostException ->
                AuthException.Builder(AuthErrorCode.ERROR_NO_INTERNET_CONNECTION)
                    .addLabel(context.getString(R.string.trinity_mirror_error_no_connection))
                    .build()

            is IOException ->
                AuthException.Builder(AuthErrorCode.UNEXPECTED_ERROR)
                    .setThrowable(throwable)
                    .build()

            else -> null
        }
    }

    private fun parseErrorResponse(json: String): LoginRadiusErrorResponse =
        Gson().fromJson(json, LoginRadiusErrorResponse::class.java)


    private fun mapLoginRadiusErrorResponse(response: LoginRadiusErrorResponse): AuthException {
        val exceptionType = mapErrorCode(response.errorCode)
        val labels = buildErrorMessages(exceptionType, response)
        val fields = collectFieldErrors(response)

        return AuthException.Builder(exceptionType)
            .addLabels(labels)
            .addFieldsRelated(fields)
            .setServerErrorCode(response.errorCode)
            .setServerResponse(response.description)
            .build()
    }

    /**
     * Any code not listed maps to UNEXPECTED_ERROR, which buildErrorMessages gives the generic
     * message.
     */
    private fun mapErrorCode(code: Int): AuthErrorCode =
        when (code) {
            1098 -> AuthErrorCode.ACCOUNT_HAS_BEEN_LOCKED
            966 -> AuthErrorCode.ERROR_INVALID_LOGIN_OR_PASSWORD
            906 -> AuthErrorCode.EXPIRED_TOKEN
            1017 -> AuthErrorCode.USERNAME_ALREADY_REGISTERED
            1038 -> AuthErrorCode.INVALID_EMAIL_ADDRESS
            970 -> AuthErrorCode.EMAIL_IS_NOT_VERIFIED
            936 -> AuthErrorCode.ACCOUNT_ALREADY_EXIST
            938 -> AuthErrorCode.ACCOUNT_DOES_NOT_EXIST
            1122 -> AuthErrorCode.TOO_MANY_VERIFICATION_EMAILS
            991 -> AuthErrorCode.ACCOUNT_BLOCKED
            1025 -> AuthErrorCode.EMAIL_ALREADY_VERIFIED
            973 -> AuthErrorCode.INVALID_EMAIL_VERIFICATION_LINK
            975 -> AuthErrorCode.VERIFICATION_LINK_EXPIRED
            974 -> AuthErrorCode.ALREADY_USED_VERIFICATION_LINK
            908 -> AuthErrorCode.MISSED_REQUIRED_PARAM
            1015 -> AuthErrorCode.INVALID_PASSWORD
            1226 -> AuthErrorCode.CONSENT_NOT_SUBMITTED
            1216 -> AuthErrorCode.WEAK_PASSWORD
            1114 -> AuthErrorCode.RECORD_NOT_FOUND
            1134 -> AuthErrorCode.INVALID_ARGUMENT
            1039 -> AuthErrorCode.INVALID_ACCOUNT_ID
            1130 -> AuthErrorCode.LOGIN_SERVICE_DISABLED
            else -> AuthErrorCode.UNEXPECTED_ERROR
        }

    private fun collectFieldErrors(error: LoginRadiusErrorResponse): List<String> {
        val fields = mutableListOf<String>()

        // For 1216, mapped to WEAK_PASSWORD, only the password field is reported and the error
        // list is ignored.
        if (error.errorCode == 1216) {
            fields.add("password")
            return fields
        }

        // A null error list gives no fields; a password field keeps its bare name, others become
        // "error : " plus the name.
        error.errors?.forEach { fieldError ->
            fields.add(
                if (fieldError.fieldName == "password") "password"
                else "error : ${fieldError.fieldName}"
            )
        }

        return fields
    }


    private fun buildErrorMessages(
        type: AuthErrorCode,
        response: LoginRadiusErrorResponse,
    ): MutableList<String> {
        val messages = mutableListOf<String>()

        // Each type picks its label source: a localized string, the server description or message,
        // or for INVALID_ARGUMENT one entry per server error, which may be none.
        when (type) {
            AuthErrorCode.INVALID_ARGUMENT ->
                messages.addAll(collectErrorMessages(response))

            AuthErrorCode.ERROR_INVALID_LOGIN_OR_PASSWORD ->
                messages.add(context.getString(R.string.trinity_mirror_error_invalid_login_or_pass))

            AuthErrorCode.TOO_MANY_VERIFICATION_EMAILS ->
                messages.add(context.getString(R.string.trinity_mirror_error_email_limit_reached))

            AuthErrorCode.USERNAME_ALREADY_REGISTERED,
            AuthErrorCode.EMAIL_ALREADY_VERIFIED,
            AuthErrorCode.EMAIL_IS_NOT_VERIFIED,
            AuthErrorCode.ACCOUNT_DOES_NOT_EXIST,
            AuthErrorCode.ACCOUNT_BLOCKED,
            AuthErrorCode.VERIFICATION_LINK_EXPIRED,
            AuthErrorCode.INVALID_EMAIL_VERIFICATION_LINK,
            AuthErrorCode.ALREADY_USED_VERIFICATION_LINK,
            AuthErrorCode.INVALID_PASSWORD,
            AuthErrorCode.MISSED_REQUIRED_PARAM,
            AuthErrorCode.CONSENT_NOT_SUBMITTED,
            AuthErrorCode.WEAK_PASSWORD,
            ->
                messages.add(response.description)

            AuthErrorCode.INVALID_EMAIL_ADDRESS ->
                messages.add(context.getString(R.string.trinity_mirror_error_invalid_email_address))

            AuthErrorCode.ACCOUNT_ALREADY_EXIST ->
                messages.add(context.getString(R.string.trinity_mirror_error_invalid_email))

            AuthErrorCode.EXPIRED_TOKEN ->
                messages.add(context.getString(R.string.trinity_mirror_error_expired_token))

            AuthErrorCode.INVALID_ACCOUNT_ID ->
                messages.add(response.message)

            else ->

                // Includes:
                // - LOGIN_SERVICE_DISABLED
                // - RECORD_NOT_FOUND
                // - UNEXPECTED_ERROR
                messages.add(context.getString(common.R.string.trinity_mirror_error_generic_error))
        }

        return messages
    }

    private fun collectErrorMessages(response: LoginRadiusErrorResponse): List<String> =
        response.errors?.map { error -> error.errorMessage } ?: emptyList()

}
