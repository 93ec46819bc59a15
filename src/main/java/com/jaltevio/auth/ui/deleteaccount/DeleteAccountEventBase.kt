/*
 * Sealed base type with a single Confirm object, so exhaustive matches need one branch.
 */
package com.jaltevio.auth.ui.deleteaccount

sealed class DeleteAccountEventBase {
    object Confirm : DeleteAccountEventBase()
}
