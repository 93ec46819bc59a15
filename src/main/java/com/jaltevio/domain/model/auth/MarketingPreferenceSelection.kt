/*
 * Records whether a marketing choice applies, and if so whether the user opted out, in a form that
 * can be parcelled.
 */
package com.jaltevio.domain.model.auth

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed interface MarketingPreferenceSelection : Parcelable {

    @Parcelize
    data object NotApplicable : MarketingPreferenceSelection {
        override fun toString(): String = "NotApplicable"
    }

    @Parcelize
    data class PreferenceChosen(
        val didOptOut: Boolean
    ) : MarketingPreferenceSelection

}
