/*
 * Marks a bottom spacing slot in an adapter's content list. It holds no data, so parcelling writes
 * one placeholder int. Restoring reads that int back and builds a fresh instance.
 */
package com.jaltevio.article.fragment.adapter.content

import android.os.Parcel
import android.os.Parcelable
import com.jaltevio.domain.model.content.Content

class BottomSpacingContent() : Content(TYPE) {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    override fun describeContents(): Int = 0

    class BottomSpacingContentCreator: Parcelable.Creator<BottomSpacingContent> {
        override fun createFromParcel(parcel: Parcel): BottomSpacingContent {
            // Reading the placeholder keeps the parcel position in step with what writeToParcel
            // wrote.
            parcel?.readInt()
            return BottomSpacingContent()
        }

        override fun newArray(size: Int): Array<out BottomSpacingContent?> = arrayOfNulls(size)

    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BottomSpacingContent> = BottomSpacingContentCreator()
        /**
         * Type key handed to Content; a compile-time constant readable without an instance.
         */
        const val TYPE = "article-detail-bottom-spacing"
    }
}
