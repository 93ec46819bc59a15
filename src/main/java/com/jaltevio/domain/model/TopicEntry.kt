/*
 * A two-value enum that writes itself to a parcel as its constant name and reads itself back by
 * that name.
 */
package com.jaltevio.domain.model

import android.os.Parcel
import android.os.Parcelable

enum class TopicEntry : Parcelable {
    MY_NEWS,
    OTHER;

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TopicEntry> = TopicEntryCreator()
    }

    class TopicEntryCreator : Parcelable.Creator<TopicEntry> {
        /**
         * valueOf throws IllegalArgumentException when the string matches no constant, so renaming
         * MY_NEWS or OTHER breaks the reading of parcels written under the old name.
         */
        override fun createFromParcel(parcel: Parcel): TopicEntry {
            val name = parcel.readString()!!
            return valueOf(name)
        }

        override fun newArray(size: Int): Array<TopicEntry?> = arrayOfNulls(size)
    }
}
