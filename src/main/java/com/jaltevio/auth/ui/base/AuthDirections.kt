/*
 * Builds the navigation actions for the auth flow. Each companion factory wraps its parameters in
 * a private NavDirections data class that pairs a ViewIds action id with an arguments Bundle. A
 * navigation controller reads actionId and arguments from the returned object. The Bundle is
 * rebuilt on every read of arguments, so the holder's fields are the only state. Custom types are
 * stored as Parcelable when their class implements it, otherwise as Serializable, otherwise
 * reading arguments throws. Bundle keys must match the names the destination reads back, as
 * AuthEntryFragmentArgs.fromBundle reads "ssoOrigin".
 */
package com.jaltevio.auth.ui.base

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.jaltevio.domain.model.auth.MarketingPreferenceSelection
import com.jaltevio.domain.model.auth.SsoEventOrigin
import resources.ViewIds
import java.io.Serializable

/**
 * Holds no instance state, and callers use only the companion factories, because the action
 * classes are private and returned only as NavDirections.
 */
class AuthDirections {
    companion object {
        /**
         * Nothing is checked here: each value's type is tested only when arguments is read.
         */
        fun actionLoginEmail(
            ssoOrigin: SsoEventOrigin,
            displayBackButton: Boolean,
            marketingPreferenceSelection: MarketingPreferenceSelection
        ): NavDirections = ActionLoginEmail(ssoOrigin, displayBackButton, marketingPreferenceSelection)

        fun actionRegisterEmail(
            marketingPreferenceSelection: MarketingPreferenceSelection,
            ssoOrigin: SsoEventOrigin
        ): NavDirections = ActionRegisterEmail(marketingPreferenceSelection, ssoOrigin)

        fun actionAccountCreated(
            email: String,
            ssoOrigin: SsoEventOrigin
        ): NavDirections = ActionAccountCreated(email, ssoOrigin)
    }

    /**
     * Being a data class, two actions built from equal values compare equal, and the fields go
     * into a Bundle only on demand.
     */
    private data class ActionLoginEmail(
        val ssoOrigin: SsoEventOrigin,
        val displayBackButton: Boolean,
        val marketingPreferenceSelection: MarketingPreferenceSelection
    ) : NavDirections {
        override val actionId: Int = ViewIds.actionLoginEmail

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The test depends only on the declared class, so it takes the same branch on
                // every call. Parcelable is tested first, so a type implementing both is stored as
                // Parcelable.
                if (Parcelable::class.java.isAssignableFrom(SsoEventOrigin::class.java)) {
                    result.putParcelable("ssoOrigin", this.ssoOrigin as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(SsoEventOrigin::class.java)) {
                    result.putSerializable("ssoOrigin", this.ssoOrigin as Serializable)
                } else {
                    // Thrown from the getter, so the failure appears when navigation reads the
                    // arguments, not when the action is created.
                    throw UnsupportedOperationException(
                        SsoEventOrigin::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                // A primitive flag needs no type test and is stored under its field name.
                result.putBoolean("displayBackButton", this.displayBackButton)
                if (Parcelable::class.java.isAssignableFrom(MarketingPreferenceSelection::class.java)) {
                    result.putParcelable("marketingPreferenceSelection", this.marketingPreferenceSelection as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(MarketingPreferenceSelection::class.java)) {
                    result.putSerializable("marketingPreferenceSelection", this.marketingPreferenceSelection as Serializable)
                } else {
                    throw UnsupportedOperationException(
                        MarketingPreferenceSelection::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                // Each read returns a new Bundle, so edits a caller makes to one do not change
                // later reads.
                return result
            }
    }

    /**
     * Uses the same conversion as ActionLoginEmail with the two custom values written in the
     * opposite order, which is harmless because Bundle entries are keyed.
     */
    private data class ActionRegisterEmail(
        val marketingPreferenceSelection: MarketingPreferenceSelection,
        val ssoOrigin: SsoEventOrigin
    ) : NavDirections {
        override val actionId: Int = ViewIds.actionRegisterEmail

        override val arguments: Bundle
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(MarketingPreferenceSelection::class.java)) {
                    result.putParcelable("marketingPreferenceSelection", this.marketingPreferenceSelection as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(MarketingPreferenceSelection::class.java)) {
                    result.putSerializable("marketingPreferenceSelection", this.marketingPreferenceSelection as Serializable)
                } else {
                    throw UnsupportedOperationException(
                        MarketingPreferenceSelection::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                if (Parcelable::class.java.isAssignableFrom(SsoEventOrigin::class.java)) {
                    result.putParcelable("ssoOrigin", this.ssoOrigin as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(SsoEventOrigin::class.java)) {
                    result.putSerializable("ssoOrigin", this.ssoOrigin as Serializable)
                } else {
                    throw UnsupportedOperationException(
                        SsoEventOrigin::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                return result
            }
    }

    /**
     * The email goes in as a plain String, and the non-null field keeps a null from being stored.
     */
    private data class ActionAccountCreated(
        val email: String,
        val ssoOrigin: SsoEventOrigin
    ) : NavDirections {
        override val actionId: Int = ViewIds.actionAccountCreated

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("email", this.email)
                if (Parcelable::class.java.isAssignableFrom(SsoEventOrigin::class.java)) {
                    result.putParcelable("ssoOrigin", this.ssoOrigin as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(SsoEventOrigin::class.java)) {
                    result.putSerializable("ssoOrigin", this.ssoOrigin as Serializable)
                } else {
                    throw UnsupportedOperationException(
                        SsoEventOrigin::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                return result
            }
    }
}
