/*
 * Rebuilds the notifications screen's navigation arguments from a Bundle. The section title is
 * required and must be non-null, and the bell position defaults to zero.
 */
package com.jaltevio.mynotifications.ui.mynotifications

import android.os.Bundle
import androidx.navigation.NavArgs

data class MyNotificationsFragmentArgs(
    val sectionTitle: String,
    val bellPosition: Int = 0,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MyNotificationsFragmentArgs {
            // Setting the class loader first lets the bundle unpack its values with this module's
            // classes.
            bundle.classLoader = MyNotificationsFragmentArgs::class.java.classLoader
            val __sectionTitle: String?
            if (bundle.containsKey("sectionTitle")) {
                __sectionTitle = bundle.getString("sectionTitle")
                // A key that is present but holds null fails just like a missing key, because
                // sectionTitle is non-null.
                if (__sectionTitle == null) {
                    throw IllegalArgumentException("Argument \"sectionTitle\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"sectionTitle\" is missing and does not have an android:defaultValue")
            }
            val __bellPosition: Int
            if (bundle.containsKey("bellPosition")) {
                __bellPosition = bundle.getInt("bellPosition")
            } else {
                __bellPosition = 0
            }
            return MyNotificationsFragmentArgs(__sectionTitle, __bellPosition)
        }
    }
}
