/*
 * Holds the forgot-password form's arguments, read from the navigation bundle.
 */
package com.jaltevio.auth.ui.forgotpassword

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Arguments of the forgot-password form: the e-mail to prefill and whether the container shows its
 * back arrow (the bundle's "displayBackButton", as the sign-in screen and the container put it).
 */
data class ForgotPasswordFragmentArgs(
    val email: String,
    val canGoBack: Boolean,
) : NavArgs {
    companion object {
        /**
         * A missing "email" key gives an empty string, and a missing "displayBackButton" key gives
         * false. That flag is stored as canGoBack.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): ForgotPasswordFragmentArgs =
            ForgotPasswordFragmentArgs(
                bundle.getString("email") ?: "",
                bundle.getBoolean("displayBackButton", false),
            )
    }
}
