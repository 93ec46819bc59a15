/*
 * Sealed event type with a single case, the stateless Dismissed object.
 */
package com.jaltevio.auth.ui.accountverification

sealed class EmailVerificationEvent {
    object Dismissed : EmailVerificationEvent()
}
