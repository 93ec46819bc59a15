/*
 * The view model maps ResendRequest to the store's Resend intent and ResendDelayElapsed to Close.
 */
package com.jaltevio.auth.ui.accountcreated

/** What the account-created screen sends its view model. */
sealed class AccountCreatedEvent {
    data class ResendRequest(val email: String) : AccountCreatedEvent()
    data object ResendDelayElapsed : AccountCreatedEvent()
}
