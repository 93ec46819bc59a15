/*
 * Rebuilds the screen's navigation arguments from a Bundle and requires both ssoOrigin and email
 * to be present and non-null. A missing key or a null value throws IllegalArgumentException naming
 * the argument. Because ssoOrigin is checked first, a bundle holding only email fails on
 * ssoOrigin.
 */
package com.jaltevio.auth.ui.accountcreated

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.jaltevio.domain.model.auth.SsoEventOrigin
import java.io.Serializable

data class AccountCreatedFragmentArgs(
  val ssoOrigin: SsoEventOrigin,
  val email: String
) : NavArgs {
  @Suppress("DEPRECATION")
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): AccountCreatedFragmentArgs {
      // Setting the class loader lets the bundle unmarshal the app's SsoEventOrigin type when it
      // is read.
      bundle.classLoader = AccountCreatedFragmentArgs::class.java.classLoader
      val __ssoOrigin : SsoEventOrigin?
      if (bundle.containsKey("ssoOrigin")) {
        // Java enums are Serializable, so an enum type passes this check. A type that is neither
        // Parcelable nor Serializable throws UnsupportedOperationException.
        if (Parcelable::class.java.isAssignableFrom(SsoEventOrigin::class.java) ||
            Serializable::class.java.isAssignableFrom(SsoEventOrigin::class.java)) {
          __ssoOrigin = bundle.get("ssoOrigin") as SsoEventOrigin?
        } else {
          throw UnsupportedOperationException(SsoEventOrigin::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__ssoOrigin == null) {
          throw IllegalArgumentException("Argument \"ssoOrigin\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"ssoOrigin\" is missing and does not have an android:defaultValue")
      }
      val __email : String?
      if (bundle.containsKey("email")) {
        __email = bundle.getString("email")
        if (__email == null) {
          throw IllegalArgumentException("Argument \"email\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"email\" is missing and does not have an android:defaultValue")
      }
      return AccountCreatedFragmentArgs(__ssoOrigin, __email)
    }
  }
}
