/*
 * Models the delete-account screen as idle, deleting, or finished with optional error text.
 */
package com.jaltevio.myaccount.ui.deleteaccount

sealed class DeleteAccountState {

    data object Idle : DeleteAccountState()

    data object InProgress : DeleteAccountState()

    data class Complete(val successful: Boolean, val error: String? = null) : DeleteAccountState()
}
