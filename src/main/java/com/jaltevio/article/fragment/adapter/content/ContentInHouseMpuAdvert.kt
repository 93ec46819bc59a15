/*
 * Stands for one in-house MPU advert slot in an article's content list. Its index tells it apart
 * from other slots, and it carries that index through a Parcel.
 */
package com.jaltevio.article.fragment.adapter.content

import android.os.Parcel
import android.os.Parcelable
import com.jaltevio.domain.model.content.Content

/**
 * The index is built into the type key. Index 2 gives "article-detail-inhouse-mpu-2", and the
 * default 0 gives "article-detail-inhouse-mpu-0".
 */
class ContentInHouseMpuAdvert(private val index: Int = 0) :
    Content("article-detail-inhouse-mpu-$index") {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(index)
    }

    override fun describeContents(): Int = 0

    class ContentInHouseMpuAdvertCreator : Parcelable.Creator<ContentInHouseMpuAdvert> {
        override fun createFromParcel(parcel: Parcel): ContentInHouseMpuAdvert {
            // Rebuilding from the stored index restores the same type key.
            return ContentInHouseMpuAdvert(parcel.readInt())
        }

        override fun newArray(size: Int): Array<ContentInHouseMpuAdvert?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ContentInHouseMpuAdvert> = ContentInHouseMpuAdvertCreator()
    }
}
