/*
 * A sealed action with one case, Verify, which holds the token to check.
 */
package com.jaltevio.auth.ui.accountverification

/** What the verification screen asks of its view model (written): verify the link's token. */
sealed class EmailVerificationAction {
    data class Verify(val token: String) : EmailVerificationAction()
}
