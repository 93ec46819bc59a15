/*
 * Reads the one-button error's texts and type from the navigation bundle.
 */
package com.jaltevio.auth.ui.accountverification

import android.os.Bundle
import androidx.navigation.NavArgs

/** Arguments of the one-button verification error (written), under the keys VerificationDirections.singleButtonError puts. */
data class EmailVerificationErrorWithSingleButtonFragmentArgs(
    val title: String,
    val message: String,
    val buttonText: String,
    val errorType: String,
) : NavArgs {
    companion object {
        /**
         * The message comes from the "text" key, not "message". Any missing key yields an empty
         * string, so a bundle holding only "title" gives three empty fields.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle) = EmailVerificationErrorWithSingleButtonFragmentArgs(
            bundle.getString("title").orEmpty(), bundle.getString("text").orEmpty(),
            bundle.getString("buttonText").orEmpty(), bundle.getString("errorType").orEmpty(),
        )
    }
}
