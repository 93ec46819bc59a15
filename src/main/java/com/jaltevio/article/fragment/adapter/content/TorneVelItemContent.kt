/*
 * Provides one shared, data-free content item: the constructor is private, so other code uses the
 * companion's instance, and unparcelling returns that same object instead of building a new one.
 */
package com.jaltevio.article.fragment.adapter.content

import android.os.Parcel
import android.os.Parcelable
import com.jaltevio.domain.model.content.Content

internal class TorneVelItemContent private constructor() : Content("article-detail-taboola-feed-item") {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {

        @JvmField
        val instance = TorneVelItemContent()

        @JvmField
        val CREATOR = object : Parcelable.Creator<TorneVelItemContent> {

            // Consumes the single int written by writeToParcel so the parcel position stays in
            // step, then returns the shared instance.
            override fun createFromParcel(parcel: Parcel): TorneVelItemContent {
                parcel.readInt()
                return instance
            }

            override fun newArray(size: Int): Array<TorneVelItemContent?> {
                return arrayOfNulls(size)
            }

        }
    }
}
