/*
 * Holds the credit line for an image in an article's content list. It carries that text through a
 * Parcel, and the text may be null.
 */
package com.jaltevio.article.fragment.adapter.content

import android.os.Parcel
import android.os.Parcelable
import com.jaltevio.domain.model.content.Content

data class ImageCreditContent(val creditText: String?) : Content("article-detail-image-credit") {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeString accepts null and the creator's readString returns it as null, so a missing
        // credit survives the round trip.
        dest.writeString(creditText)
    }

    override fun describeContents(): Int = 0

    class ImageCreditContentCreator : Parcelable.Creator<ImageCreditContent> {
        override fun createFromParcel(parcel: Parcel) = ImageCreditContent(parcel.readString())

        override fun newArray(size: Int): Array<ImageCreditContent?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImageCreditContent> = ImageCreditContentCreator()
    }
}
