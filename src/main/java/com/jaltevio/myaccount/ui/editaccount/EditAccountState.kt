/*
 * Plain holder of the account's display name and email, both empty by default.
 */
package com.jaltevio.myaccount.ui.editaccount

data class EditAccountState(
    val displayName: String = "",
    val email: String = ""
)
