/*
 * Marks a locked section of an article together with why it is locked, given as a
 * LockedContentType. That reason is parcelled as the enum constant's name.
 */
package com.jaltevio.article.fragment.adapter.content

import android.os.Parcel
import android.os.Parcelable
import com.jaltevio.domain.model.content.Content

class LockedContent(val type: LockedContentType) : Content("article-detail-locked") {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Stored by name, so renaming or removing a constant breaks restoring parcels written with
        // the old name.
        dest.writeString(type.name)
    }

    override fun describeContents(): Int = 0

    class LockedContentCreator : Parcelable.Creator<LockedContent> {
        override fun createFromParcel(parcel: Parcel): LockedContent {
            // valueOf throws on an unknown name, and !! throws on a null string.
            return LockedContent(LockedContentType.valueOf(parcel.readString()!!))
        }

        override fun newArray(size: Int): Array<LockedContent?> = arrayOfNulls(size)
    }

    companion object LockedContentCompanion {
        @JvmField
        val CREATOR: Parcelable.Creator<LockedContent> = LockedContentCreator()
    }

    enum class LockedContentType {
        NONE,
        PAYWALL,
        PREMIUM_ARTICLE,
    }
}
