/*
 * Rebuilds the entry screen's single required argument from a navigation Bundle. It rejects a
 * missing key, a stored null, or a declared type that is neither Parcelable nor Serializable.
 */
package com.jaltevio.auth.ui.base

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.jaltevio.domain.model.auth.SsoEventOrigin
import java.io.Serializable

data class AuthEntryFragmentArgs(
    val ssoOrigin: SsoEventOrigin
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AuthEntryFragmentArgs {
            // Set before reading, so the Bundle can unmarshal custom Parcelable classes with this
            // class's loader.
            bundle.classLoader = AuthEntryFragmentArgs::class.java.classLoader
            val __ssoOrigin: SsoEventOrigin
            if (bundle.containsKey("ssoOrigin")) {
                if (Parcelable::class.java.isAssignableFrom(SsoEventOrigin::class.java) || Serializable::class.java.isAssignableFrom(SsoEventOrigin::class.java)) {
                    // A stored null fails with IllegalArgumentException. A value of another type
                    // under the key fails the cast with ClassCastException.
                    __ssoOrigin = bundle.get("ssoOrigin") as SsoEventOrigin? ?: throw IllegalArgumentException(
                        "Argument \"ssoOrigin\" is marked as non-null but was passed a null value."
                    )
                    return AuthEntryFragmentArgs(__ssoOrigin)
                } else {
                    throw UnsupportedOperationException(
                        SsoEventOrigin::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
            } else {
                // A missing key has no fallback default, so construction always fails without it.
                throw IllegalArgumentException("Required argument \"ssoOrigin\" is missing and does not have an android:defaultValue")
            }
        }
    }
}
