/*
 * Parcelable pair of an optional company name and company image URL, each written to the parcel as
 * a possibly null string and read back in the same order.
 */
package com.jaltevio.domain.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class AdvertisingFeature(
    val companyName: String?,
    val companyImageUrl: String?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(companyName)
        parcel.writeString(companyImageUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AdvertisingFeature> {
        override fun createFromParcel(parcel: Parcel): AdvertisingFeature {
            // Reads must follow writeToParcel's order: the first string read is the name and the
            // second is the image URL.
            return AdvertisingFeature(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<AdvertisingFeature?> {
            return arrayOfNulls(size)
        }
    }

}
