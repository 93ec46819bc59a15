/*
 * Acts as a stateless content entry for the feed title row in article detail, identified only by
 * the key passed to Content.
 */
package com.jaltevio.article.fragment.adapter.content

import android.os.Parcel
import android.os.Parcelable
import com.jaltevio.domain.model.content.Content

internal class TorneVelTitleContent : Content("article-detail-taboola-feed-title") {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcelling writes one int that createFromParcel reads and ignores before returning a fresh
     * instance, since the class has no fields to restore.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<TorneVelTitleContent> {

            override fun createFromParcel(parcel: Parcel): TorneVelTitleContent {
                parcel.readInt()
                return TorneVelTitleContent()
            }

            override fun newArray(size: Int): Array<TorneVelTitleContent?> {
                return arrayOfNulls(size)
            }

        }
    }
}
