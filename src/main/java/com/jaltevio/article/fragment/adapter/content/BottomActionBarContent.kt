/*
 * Marks where the bottom action bar sits in an adapter's content list, and survives parcelling.
 * TYPE is its type key. The parcel holds just one placeholder int, which the creator reads and
 * drops.
 */
package com.jaltevio.article.fragment.adapter.content

import android.os.Parcel
import android.os.Parcelable
import com.jaltevio.domain.model.content.Content

class BottomActionBarContent() : Content(TYPE) {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    override fun describeContents(): Int = 0

    class BottomActionBarContentCreator: Parcelable.Creator<BottomActionBarContent> {
        override fun createFromParcel(parcel: Parcel): BottomActionBarContent {
            // Consumes the placeholder written by writeToParcel, so the parcel position moves past
            // this object.
            parcel.readInt()
            return BottomActionBarContent()
        }

        override fun newArray(size: Int): Array<out BottomActionBarContent?> = arrayOfNulls(size)

    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BottomActionBarContent> = BottomActionBarContentCreator()
        /**
         * Passed to Content as this item's type key, and readable without an instance.
         */
        const val TYPE = "article-bottom-actionbar-element"
    }
}
