/*
 * Describes a lazily loaded MPU advert slot in an article. It holds its index, its advert data,
 * whether the in-house fallback is on, and an audience theme. writeToParcel writes these four
 * fields in a fixed order, and the creator reads them back in that same order.
 */
package com.jaltevio.article.fragment.adapter.content

import android.os.Parcel
import android.os.Parcelable
import com.jaltevio.domain.api.ads.AdvertData
import com.jaltevio.domain.model.content.Content
import app.features.Audience

/**
 * As a data class, its equals and hashCode use all four constructor fields, index included.
 */
data class ContentLazyMpuAdvert(
    private val index: Int = 0,
    val advertData: AdvertData,
    val isIHAdFallbackEnabled: Boolean = true,
    val theme: Audience
) : Content("article-detail-lazy-mpu-$index") {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(index)
        dest.writeParcelable(advertData, flags)
        // The Boolean is stored as an int, 1 for true and 0 for false. Reading treats any nonzero
        // value as true.
        dest.writeInt(if (isIHAdFallbackEnabled) 1 else 0)
        // Stored by enum name; renaming a constant breaks restoring parcels that hold the old
        // name.
        dest.writeString(theme.name)
    }

    override fun describeContents(): Int = 0

    class ContentLazyMpuAdvertCreator : Parcelable.Creator<ContentLazyMpuAdvert> {
        /**
         * Reads in write order: index, advert, flag, theme. A null advert or theme string fails
         * its !! with an exception, and Audience.valueOf throws on an unknown name.
         */
        override fun createFromParcel(parcel: Parcel) =
            ContentLazyMpuAdvert(
                parcel.readInt(),
                parcel.readParcelable<AdvertData>(ContentLazyMpuAdvert::class.java.classLoader)!!,
                parcel.readInt() != 0,
                Audience.valueOf(parcel.readString()!!)
            )

        override fun newArray(size: Int): Array<ContentLazyMpuAdvert?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ContentLazyMpuAdvert> = ContentLazyMpuAdvertCreator()
    }
}
