/*
 * The view model turns Submit into the store's Submit intent, and Close into Close.
 */
package com.jaltevio.auth.ui.forgotpassword

/** What the forgot-password form sends its view model. */
sealed class ForgotPasswordEvent {
    data class Submit(val email: String) : ForgotPasswordEvent()
    data object Close : ForgotPasswordEvent()
}
