/*
 * Rebuilds the screen argument from a navigation Bundle; a missing or null "token" entry becomes
 * an empty string rather than an error.
 */
package com.jaltevio.auth.ui.updatepassword

import android.os.Bundle
import androidx.navigation.NavArgs

/** Argument of the set-a-new-password screen (written): the reset token of the mailed link (reachapp://updatePassword?token=). */
data class UpdatePasswordArgs(val token: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): UpdatePasswordArgs = UpdatePasswordArgs(bundle.getString("token") ?: "")
    }
}
