/*
 * Stands for one MPU advert slot in an article. Its index gives it its own type key, and only that
 * index is parcelled.
 */
package com.jaltevio.article.fragment.adapter.content

import android.os.Parcel
import android.os.Parcelable
import com.jaltevio.domain.model.content.Content

/**
 * Index 1 gives type key "article-detail-mpu-1". As a data class, two instances with the same
 * index are equal.
 */
data class ContentMpuAdvert(private val index: Int = 0) : Content(
    "article-detail-mpu-$index"
) {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(index)
    }

    override fun describeContents(): Int = 0

    class ContentMpuAdvertCreator : Parcelable.Creator<ContentMpuAdvert> {
        /**
         * Restores the same index, and with it the same type key.
         */
        override fun createFromParcel(parcel: Parcel) = ContentMpuAdvert(parcel.readInt())

        override fun newArray(size: Int): Array<ContentMpuAdvert?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ContentMpuAdvert> = ContentMpuAdvertCreator()
    }
}
