/*
 * Lists the parcelable entry states for the auth flow: two plain singletons plus two states that
 * carry the email address the screen should use.
 */
package com.jaltevio.domain.model.auth

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class AuthEntry : Parcelable {
    @Parcelize
    data object Default : AuthEntry() {
        override fun toString(): String = "Default"
    }

    @Parcelize
    data object LoginEmail : AuthEntry() {
        override fun toString(): String = "LoginEmail"
    }

    @Parcelize
    data class ForgotPassword(val email: String) : AuthEntry()

    @Parcelize
    data class AccountCreated (val email: String): AuthEntry()
}
