/*
 * Navigation arguments for the web content screen, read from a Bundle. When the key is absent,
 * they fall back to terms and conditions.
 */
package com.jaltevio.myaccount.ui.webcontent

import android.os.Bundle
import android.os.Parcelable
import com.jaltevio.navigation.model.WebContentType
import androidx.navigation.NavArgs
import java.io.Serializable

data class WebContentFragmentArgs(
    val webContentType: WebContentType = WebContentType.TERMS_AND_CONDITIONS
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): WebContentFragmentArgs {
            // The class loader is set before reading so the bundle can unmarshal the
            // WebContentType value.
            bundle.classLoader = WebContentFragmentArgs::class.java.classLoader
            val __webContentType : WebContentType
            if (bundle.containsKey("webContentType")) {
                // The check runs on the type, not on the stored value. Every Kotlin enum is
                // Serializable.
                if (Parcelable::class.java.isAssignableFrom(WebContentType::class.java) ||
                    Serializable::class.java.isAssignableFrom(WebContentType::class.java)) {
                    // A present key holding null throws instead of using the default. A value of
                    // another type fails the cast with ClassCastException.
                    __webContentType = bundle.get("webContentType") as WebContentType? ?:
                            throw IllegalArgumentException("Argument \"webContentType\" is marked as non-null"
                                    + " but was passed a null value.")
                } else {
                    throw UnsupportedOperationException(WebContentType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // This matches the constructor default, so a missing key gives the same result as
                // no-argument construction.
                __webContentType = WebContentType.TERMS_AND_CONDITIONS
            }
            return WebContentFragmentArgs(__webContentType)
        }
    }
}
