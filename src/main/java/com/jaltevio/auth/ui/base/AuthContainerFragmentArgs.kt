/*
 * Rebuilds the authentication container's navigation arguments from a Bundle, reading the optional
 * message first and then the two required values. A missing message falls back to an empty string.
 * A missing required key, a required key stored as null, or an argument type that is neither
 * Parcelable nor Serializable throws an exception, so no partially filled object is returned.
 */
package com.jaltevio.auth.ui.base

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.jaltevio.domain.model.auth.AuthEntry
import com.jaltevio.domain.model.auth.SsoEventOrigin
import java.io.Serializable

/**
 * Carries the values the container screen receives through navigation; ssoMessage is the only one
 * with a default, matching the empty-string fallback in fromBundle.
 */
data class AuthContainerFragmentArgs(
    val authEntry: AuthEntry,
    val ssoOrigin: SsoEventOrigin,
    val ssoMessage: String = ""
) : NavArgs {

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): AuthContainerFragmentArgs {
            var ssoMessageVal: String
            // Sets the bundle to this class's class loader so that Parcelable or Serializable
            // argument values can be unmarshalled into the app's own types.
            bundle.apply { classLoader = AuthContainerFragmentArgs::class.java.classLoader }
            // An absent key gives the default, but a key present with a null value is rejected;
            // for example a bundle holding only authEntry and ssoOrigin yields ssoMessage equal to
            // the empty string.
            if (bundle.containsKey("ssoMessage")) {
                ssoMessageVal = bundle.getString("ssoMessage")
                    ?: throw IllegalArgumentException("Argument \"ssoMessage\" is marked as non-null but was passed a null value.")
            } else {
                ssoMessageVal = ""
            }
            if (bundle.containsKey("authEntry")) {
                val authEntryVal: AuthEntry?
                if (Parcelable::class.java.isAssignableFrom(AuthEntry::class.java)
                    || Serializable::class.java.isAssignableFrom(AuthEntry::class.java)
                ) {
                    authEntryVal = bundle["authEntry"] as AuthEntry?
                    if (authEntryVal == null) {
                        throw IllegalArgumentException("Argument \"authEntry\" is marked as non-null but was passed a null value.")
                    } else {
                        // ssoOrigin is checked only after authEntry has been read, so a bundle
                        // missing both reports authEntry as the missing argument.
                        return if (bundle.containsKey("ssoOrigin")) {
                            val ssoOriginVal: SsoEventOrigin?
                            if (Parcelable::class.java.isAssignableFrom(SsoEventOrigin::class.java)
                                || Serializable::class.java.isAssignableFrom(SsoEventOrigin::class.java)
                            ) {
                                ssoOriginVal = bundle["ssoOrigin"] as SsoEventOrigin?
                                if (ssoOriginVal == null) {
                                    throw IllegalArgumentException("Argument \"ssoOrigin\" is marked as non-null but was passed a null value.")
                                } else {
                                    AuthContainerFragmentArgs(authEntryVal, ssoOriginVal, ssoMessageVal)
                                }
                            } else {
                                throw UnsupportedOperationException(
                                    "${SsoEventOrigin::class.java.name} must implement Parcelable or Serializable or must be an Enum."
                                )
                            }
                        } else {
                            throw IllegalArgumentException("Required argument \"ssoOrigin\" is missing and does not have an android:defaultValue")
                        }
                    }
                } else {
                    throw UnsupportedOperationException(
                        "${AuthEntry::class.java.name} must implement Parcelable or Serializable or must be an Enum."
                    )
                }
            } else {
                throw IllegalArgumentException("Required argument \"authEntry\" is missing and does not have an android:defaultValue")
            }
        }
    }
}
