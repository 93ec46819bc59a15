/*
 * Neither direction carries arguments. The private constructor leaves only the companion, where
 * toSuccess uses actionForgotPasswordSuccess and toError uses actionForgotPasswordError.
 */
package com.jaltevio.auth.ui.forgotpassword

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.jaltevio.auth.R

/** The forgot-password form's actions in the nested auth graph: the success and the error screen. */
class ForgotPasswordFragmentDirections private constructor() {
    companion object {
        fun toSuccess(): NavDirections = ActionOnlyNavDirections(R.id.actionForgotPasswordSuccess)

        fun toError(): NavDirections = ActionOnlyNavDirections(R.id.actionForgotPasswordError)
    }
}
