/*
 * Enum of places puzzles are opened from, each with a display value. Parcels carry the constant
 * name, while fromValue maps the display value back to a constant.
 */
package com.jaltevio.domain.model

import android.os.Parcel
import android.os.Parcelable

enum class PuzzlesSource(val value: String) : Parcelable {
    HOME_FEED("home feed"),
    PUZZLES_TAB("puzzle list");

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PuzzlesSource> {
        /**
         * Matches the exact value text, so "puzzle list" gives PUZZLES_TAB. Any other string,
         * including one in a different letter case, gives null.
         */
        fun fromValue(value: String) = when (value) {
            HOME_FEED.value -> HOME_FEED
            PUZZLES_TAB.value -> PUZZLES_TAB
            else -> null
        }

        override fun createFromParcel(parcel: Parcel): PuzzlesSource {
            // The parcel carries the name written by writeToParcel, such as "HOME_FEED", not the
            // display value "home feed".
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<PuzzlesSource?> {
            return arrayOfNulls(size)
        }
    }
}
