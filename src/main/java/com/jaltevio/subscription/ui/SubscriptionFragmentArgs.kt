/*
 * Holds the subscription screen's navigation arguments and rebuilds them from a Bundle. The
 * trigger is required and must be non-null, while teaserPosition defaults to 0 and articlesIds to
 * null when their keys are absent.
 */
package com.jaltevio.subscription.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.jaltevio.domain.util.SubscriptionTrigger
import java.io.Serializable

/**
 * Because articlesIds is an array, this data class's generated equals and hashCode compare it by
 * reference, not by contents.
 */
data class SubscriptionFragmentArgs(
    val trigger: SubscriptionTrigger,
    val teaserPosition: Int = 0,
    val articlesIds: Array<String>? = null,
) : NavArgs {

    public companion object {
        @JvmStatic
        public fun fromBundle(bundle: Bundle): SubscriptionFragmentArgs {
            // The class loader is set before any read so that a Parcelable trigger can be
            // unmarshalled from the Bundle.
            bundle.classLoader = SubscriptionFragmentArgs::class.java.classLoader
            val __trigger : SubscriptionTrigger?
            if (bundle.containsKey("trigger")) {
                // The trigger is read with bundle.get only if its type is Parcelable or
                // Serializable; otherwise an UnsupportedOperationException is thrown before any
                // value is read.
                if (Parcelable::class.java.isAssignableFrom(SubscriptionTrigger::class.java) ||
                        Serializable::class.java.isAssignableFrom(SubscriptionTrigger::class.java)) {
                    __trigger = bundle.get("trigger") as SubscriptionTrigger?
                } else {
                    throw UnsupportedOperationException(SubscriptionTrigger::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is rejected just like a missing key, so the
                // returned trigger is never null.
                if (__trigger == null) {
                    throw IllegalArgumentException("Argument \"trigger\" is marked as non-null but was " +
                            "passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"trigger\" is missing and does " +
                        "not have an android:defaultValue")
            }
            val __teaserPosition : Int
            // An absent key gives 0, and a present key is read with getInt.
            if (bundle.containsKey("teaserPosition")) {
                __teaserPosition = bundle.getInt("teaserPosition")
            } else {
                __teaserPosition = 0
            }
            val __articlesIds : Array<String>?
            if (bundle.containsKey("articlesIds")) {
                // getStringArray can still return null when the key maps to null or to a value of
                // another type.
                __articlesIds = bundle.getStringArray("articlesIds")
            } else {
                __articlesIds = null
            }
            return SubscriptionFragmentArgs(__trigger, __teaserPosition, __articlesIds)
        }
    }
}
