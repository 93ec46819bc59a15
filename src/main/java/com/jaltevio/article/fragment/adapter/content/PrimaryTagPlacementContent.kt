/*
 * Marks a primary-tag placement in a content list; it holds no data, so the fixed key given to
 * Content is its whole identity, and the class is public rather than internal.
 */
package com.jaltevio.article.fragment.adapter.content

import android.os.Parcel
import android.os.Parcelable
import com.jaltevio.domain.model.content.Content

class PrimaryTagPlacementContent : Content("primary-tag-placement") {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Only this single int goes into the parcel, and createFromParcel skips it before creating a
     * new instance.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PrimaryTagPlacementContent> {
            override fun createFromParcel(parcel: Parcel): PrimaryTagPlacementContent {
                parcel.readInt()
                return PrimaryTagPlacementContent()
            }

            override fun newArray(size: Int): Array<PrimaryTagPlacementContent?> {
                return arrayOfNulls(size)
            }
        }
    }
}
