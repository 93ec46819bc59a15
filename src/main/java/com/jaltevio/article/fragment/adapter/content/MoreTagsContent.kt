/*
 * Marks the "more tags" slot in an article's content list. With no state, it parcels a single
 * placeholder int. The creator reads that int to keep the parcel aligned, then makes a new
 * instance.
 */
package com.jaltevio.article.fragment.adapter.content

import android.os.Parcel
import android.os.Parcelable
import com.jaltevio.domain.model.content.Content

class MoreTagsContent(): Content(TYPE) {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    override fun describeContents(): Int = 0

    class MoreTagsContentCreator: Parcelable.Creator<MoreTagsContent> {
        override fun createFromParcel(parcel: Parcel): MoreTagsContent {
            parcel.readInt()
            return MoreTagsContent()
        }

        override fun newArray(size: Int): Array<out MoreTagsContent?> = arrayOfNulls(size)
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MoreTagsContent> = MoreTagsContentCreator()
        /**
         * Type key handed to Content, exposed as a constant readable without an instance.
         */
        const val TYPE = "article-detail-more-tags"
    }
}
