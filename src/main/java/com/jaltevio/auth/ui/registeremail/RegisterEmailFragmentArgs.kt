/*
 * Rebuilds navigation arguments from a Bundle. Both ssoOrigin and marketingPreferenceSelection are
 * required: each must be present, of a Parcelable or Serializable type, and non-null, or
 * fromBundle throws.
 */
package com.jaltevio.auth.ui.registeremail

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.jaltevio.domain.model.auth.MarketingPreferenceSelection
import com.jaltevio.domain.model.auth.SsoEventOrigin
import java.io.Serializable

data class RegisterEmailFragmentArgs(
    val ssoOrigin: SsoEventOrigin,
    val marketingPreferenceSelection: MarketingPreferenceSelection,
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RegisterEmailFragmentArgs {
            // Gives the bundle this class's loader so that stored app-defined Parcelable or
            // Serializable objects can be read back.
            bundle.classLoader = RegisterEmailFragmentArgs::class.java.classLoader
            val __ssoOrigin : SsoEventOrigin?
            if (bundle.containsKey("ssoOrigin")) {
                // The type check runs before the read; a class that is neither Parcelable nor
                // Serializable ends in UnsupportedOperationException even when the key exists.
                // Java enums pass this check as Serializable.
                if (Parcelable::class.java.isAssignableFrom(SsoEventOrigin::class.java) ||
                    Serializable::class.java.isAssignableFrom(SsoEventOrigin::class.java)) {
                    __ssoOrigin = bundle.get("ssoOrigin") as SsoEventOrigin?
                } else {
                    throw UnsupportedOperationException(SsoEventOrigin::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is rejected with IllegalArgumentException,
                // just as a missing key is below.
                if (__ssoOrigin == null) {
                    throw IllegalArgumentException("Argument \"ssoOrigin\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"ssoOrigin\" is missing and does not have an android:defaultValue")
            }
            val __marketingPreferenceSelection : MarketingPreferenceSelection?
            if (bundle.containsKey("marketingPreferenceSelection")) {
                // Applies the same three checks as for ssoOrigin: key present, readable type,
                // non-null value.
                if (Parcelable::class.java.isAssignableFrom(MarketingPreferenceSelection::class.java) ||
                    Serializable::class.java.isAssignableFrom(MarketingPreferenceSelection::class.java)) {
                    __marketingPreferenceSelection =
                            bundle.get("marketingPreferenceSelection") as MarketingPreferenceSelection?
                } else {
                    throw UnsupportedOperationException(MarketingPreferenceSelection::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__marketingPreferenceSelection == null) {
                    throw IllegalArgumentException("Argument \"marketingPreferenceSelection\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"marketingPreferenceSelection\" is missing and does not have an android:defaultValue")
            }
            // Reached only when both values pass every check.
            return RegisterEmailFragmentArgs(__ssoOrigin, __marketingPreferenceSelection)
        }
    }
}
