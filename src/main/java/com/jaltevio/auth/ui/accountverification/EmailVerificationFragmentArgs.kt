/*
 * Holds the verification screen's token, read from the navigation bundle.
 */
package com.jaltevio.auth.ui.accountverification

import android.os.Bundle
import androidx.navigation.NavArgs

/** Argument of the e-mail verification screen (written): the token of the mailed link (reachapp://emailVerification?token=). */
data class EmailVerificationFragmentArgs(val token: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EmailVerificationFragmentArgs = EmailVerificationFragmentArgs(bundle.getString("token") ?: "")
    }
}
