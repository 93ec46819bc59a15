/*
 * Parcelable author record with follow state and an ordering index. The Parcel constructor reads
 * the fields in exactly the order writeToParcel writes them, with the Boolean stored as an Int.
 */
package com.jaltevio.domain.model

import android.os.Parcel
import android.os.Parcelable

data class Author(
    val authorId: String,
    val authorName: String = "",
    val authorImageUrl: String?,
    val jobTitle: String?,
    val authorBio: String?,
    val isFollowed: Boolean = false,
    val orderIndex: Long = -1
) : Parcelable {

    /**
     * Both readString()!! calls throw if the id or name comes back null. The other three strings
     * may be null.
     */
    constructor(
        parcel: Parcel
    ) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readLong()
    )

    /**
     * Rejects an empty id and the literal text "null" in any letter case, so "NULL" fails while
     * "42" passes.
     */
    fun isValid() = authorId.isNotEmpty() && !authorId.equals("null", ignoreCase = true)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(authorId)
        parcel.writeString(authorName)
        parcel.writeString(authorImageUrl)
        parcel.writeString(jobTitle)
        parcel.writeString(authorBio)
        // Writes 1 for followed and 0 otherwise. The reader treats any non-zero value as true.
        parcel.writeInt(if (isFollowed) 1 else 0)
        parcel.writeLong(orderIndex)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Author> {
        override fun createFromParcel(parcel: Parcel): Author {
            return Author(parcel)
        }

        override fun newArray(size: Int): Array<Author?> {
            return arrayOfNulls(size)
        }
    }
}
