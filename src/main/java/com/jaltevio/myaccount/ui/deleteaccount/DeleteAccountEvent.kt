/*
 * DeleteAccountFragment reacts to CloseSelf by ending the session, flagging its caller and popping
 * itself.
 */
package com.jaltevio.myaccount.ui.deleteaccount

/**
 * One-off events of the delete-account screen: CloseSelf once the deletion request was accepted.
 */
sealed class DeleteAccountEvent {
    data object CloseSelf : DeleteAccountEvent()
}
