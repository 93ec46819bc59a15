/*
 * Defines a closed, parcelable set of account kinds, one singleton per sign-in provider, each
 * printing its own upper-case name. The companion turns a kind into its plain name or a lower-case
 * label suffix.
 */
package com.jaltevio.domain.model.auth

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class AccountType : Parcelable {
    @Parcelize
    data object EMAIL : AccountType() {
        override fun toString(): String = "EMAIL"
    }

    @Parcelize
    data object FACEBOOK : AccountType() {
        override fun toString(): String = "FACEBOOK"
    }

    @Parcelize
    data object GOOGLE : AccountType() {
        override fun toString(): String = "GOOGLE"
    }

    @Parcelize
    data object TWITTER : AccountType() {
        override fun toString(): String = "TWITTER"
    }

    @Parcelize
    data object APPLE : AccountType() {
        override fun toString(): String = "APPLE"
    }

    companion object {
        fun nameStaring(accountType: AccountType): String = accountType.toString()

        /**
         * Built from the runtime class's simple name rather than toString, so GOOGLE gives "
         * (google)" with its leading space and parentheses.
         */
        fun AccountType.toLabelSuffix(): String = " (${javaClass.simpleName.lowercase()})"
    }
}
