/*
 * Represents a placement slot with no data of its own, identified only by the fixed key passed to
 * Content, and declared public rather than internal.
 */
package com.jaltevio.article.fragment.adapter.content

import android.os.Parcel
import android.os.Parcelable
import com.jaltevio.domain.model.content.Content

class WhatsAppPlacementContent : Content("whatsapp-placement") {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes one int that createFromParcel reads and discards before returning a new instance.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<WhatsAppPlacementContent> {
            override fun createFromParcel(parcel: Parcel): WhatsAppPlacementContent {
                parcel.readInt()
                return WhatsAppPlacementContent()
            }

            override fun newArray(size: Int): Array<WhatsAppPlacementContent?> {
                return arrayOfNulls(size)
            }
        }
    }
}
