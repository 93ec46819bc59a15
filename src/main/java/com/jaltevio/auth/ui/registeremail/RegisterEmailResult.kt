/*
 * Sealed set of registration outcomes: a form to show with its fields, values, states and button
 * label resource, a finished registration carrying the email and possibly null user info, or an
 * auth failure.
 */
package com.jaltevio.auth.ui.registeremail

import androidx.annotation.StringRes
import com.jaltevio.domain.model.auth.AuthException
import com.jaltevio.domain.model.auth.UserInfo
import formvalidation.FormField
import auth.FieldState
import auth.FieldValue

sealed class RegisterEmailResult {
    data class Show(
        val registerFields: List<FormField>,
        val values: Map<String, FieldValue>,
        val states: Map<String, FieldState>,
        @StringRes val buttonLabel: Int,
    ) : RegisterEmailResult()

    data class Registered(val userInfo: UserInfo?, val email: String) : RegisterEmailResult()

    data class Error(val authException: AuthException) : RegisterEmailResult()
}
