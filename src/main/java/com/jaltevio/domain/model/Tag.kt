/*
 * Parcelable tag with a numeric id, a name, a follow flag and an ordering index. It is written as
 * Int, String, Int, Long, and the Parcel constructor reads back in that same order.
 */
package com.jaltevio.domain.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class Tag(
    val id: Int,
    val name: String,
    val isFollowed: Boolean = false,
    val orderIndex: Long
) : Parcelable {
    /**
     * Any change to field order or types must be made in both this constructor and writeToParcel.
     * Otherwise later fields are read from the wrong positions.
     */
    constructor(
        parcel: Parcel
    ) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        // Stored as 1 or 0. On reading, any non-zero value counts as followed.
        parcel.writeInt(if (isFollowed) 1 else 0)
        parcel.writeLong(orderIndex)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Tag> {
        override fun createFromParcel(parcel: Parcel): Tag {
            return Tag(parcel)
        }

        override fun newArray(size: Int): Array<Tag?> {
            return arrayOfNulls(size)
        }
    }
}
