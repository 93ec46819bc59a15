/*
 * Holds the two-button error's title, message and button texts, read from the navigation bundle.
 */
package com.jaltevio.auth.ui.accountverification

import android.os.Bundle
import androidx.navigation.NavArgs

/** Arguments of the two-button verification error (written), under the keys VerificationDirections.twoButtonError puts. */
data class ErrorDetails(
    val title: String,
    val message: String,
    val primaryButtonText: String,
    val secondaryButtonText: String,
) : NavArgs {
    companion object {
        /**
         * The keys differ from the field names: "text" becomes message, "leftButtonText" becomes
         * primaryButtonText and "rightButtonText" becomes secondaryButtonText. Missing keys become
         * empty strings.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle) = ErrorDetails(
            bundle.getString("title").orEmpty(), bundle.getString("text").orEmpty(),
            bundle.getString("leftButtonText").orEmpty(), bundle.getString("rightButtonText").orEmpty(),
        )
    }
}
