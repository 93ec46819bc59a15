/*
 * Carries the single required ssoMessage navigation argument and rebuilds it from a Bundle. It
 * throws IllegalArgumentException when the key is absent or holds null, so a constructed instance
 * always has a non-null message.
 */
package com.jaltevio.auth.ui.registeremail

import android.os.Bundle
import androidx.navigation.NavArgs

data class ValidationDialogFragmentArgs(val ssoMessage: String) : NavArgs {

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ValidationDialogFragmentArgs {
      // Sets the loader the bundle uses if it has to unparcel its contents.
      bundle.setClassLoader(ValidationDialogFragmentArgs::class.java.classLoader)
      val __ssoMessage : String?
      if (bundle.containsKey("ssoMessage")) {
        __ssoMessage = bundle.getString("ssoMessage")
        if (__ssoMessage == null) {
          throw IllegalArgumentException("Argument \"ssoMessage\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"ssoMessage\" is missing and does not have an android:defaultValue")
      }
      return ValidationDialogFragmentArgs(__ssoMessage)
    }
  }
}
