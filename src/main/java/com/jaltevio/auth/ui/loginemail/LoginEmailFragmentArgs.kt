/*
 * Holds the three required navigation arguments of the email login screen and rebuilds them from a
 * Bundle. Equality, hashing and the string form cover all three fields. fromBundle throws as soon
 * as any argument is missing or null, so a returned instance always has all three values.
 */
package com.jaltevio.auth.ui.loginemail

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.jaltevio.domain.model.auth.MarketingPreferenceSelection
import com.jaltevio.domain.model.auth.SsoEventOrigin
import java.io.Serializable

data class LoginEmailFragmentArgs(
  public val ssoOrigin: SsoEventOrigin,
  public val displayBackButton: Boolean,
  public val marketingPreferenceSelection: MarketingPreferenceSelection
) : NavArgs {
  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is LoginEmailFragmentArgs) return false

    if (ssoOrigin != other.ssoOrigin) return false
    if (displayBackButton != other.displayBackButton) return false
    if (marketingPreferenceSelection != other.marketingPreferenceSelection) return false

    return true
  }

  /**
   * Mixes the field hashes with the multiplier 31 in declaration order, over the same fields that
   * equals compares.
   */
  public override fun hashCode(): Int {
    var result = ssoOrigin.hashCode()
    result = 31 * result + displayBackButton.hashCode()
    result = 31 * result + marketingPreferenceSelection.hashCode()
    return result
  }

  public override fun toString(): String {
    return "LoginEmailFragmentArgs(ssoOrigin=${ssoOrigin}, displayBackButton=${displayBackButton}," +
        " marketingPreferenceSelection=${marketingPreferenceSelection})"
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): LoginEmailFragmentArgs {
      // The class loader is set first so the Parcelable or Serializable argument types can be read
      // back out of the Bundle.
      bundle.setClassLoader(LoginEmailFragmentArgs::class.java.classLoader)
      val __ssoOrigin : SsoEventOrigin?
      if (bundle.containsKey("ssoOrigin")) {
        // The check is on the declared class, not the stored value, so if the type is neither
        // Parcelable nor Serializable, every call with this key throws.
        if (Parcelable::class.java.isAssignableFrom(SsoEventOrigin::class.java) ||
            Serializable::class.java.isAssignableFrom(SsoEventOrigin::class.java)) {
          __ssoOrigin = bundle.get("ssoOrigin") as SsoEventOrigin?
        } else {
          throw UnsupportedOperationException(SsoEventOrigin::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null is rejected just like a missing key, because the
        // field is non-null.
        if (__ssoOrigin == null) {
          throw IllegalArgumentException("Argument \"ssoOrigin\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"ssoOrigin\" is missing and does not have an android:defaultValue")
      }
      val __displayBackButton : Boolean
      if (bundle.containsKey("displayBackButton")) {
        // getBoolean is reached only after containsKey succeeds, so its default of false is never
        // used in place of a missing value.
        __displayBackButton = bundle.getBoolean("displayBackButton")
      } else {
        throw IllegalArgumentException("Required argument \"displayBackButton\" is missing and does not have an android:defaultValue")
      }
      val __marketingPreferenceSelection : MarketingPreferenceSelection?
      if (bundle.containsKey("marketingPreferenceSelection")) {
        if (Parcelable::class.java.isAssignableFrom(MarketingPreferenceSelection::class.java) ||
            Serializable::class.java.isAssignableFrom(MarketingPreferenceSelection::class.java)) {
          __marketingPreferenceSelection =
              bundle.get("marketingPreferenceSelection") as MarketingPreferenceSelection?
        } else {
          throw UnsupportedOperationException(MarketingPreferenceSelection::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__marketingPreferenceSelection == null) {
          throw IllegalArgumentException("Argument \"marketingPreferenceSelection\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"marketingPreferenceSelection\" is missing and does not have an android:defaultValue")
      }
      // Reached only when all three arguments were found and are non-null.
      return LoginEmailFragmentArgs(__ssoOrigin, __displayBackButton, __marketingPreferenceSelection)
    }
  }
}
