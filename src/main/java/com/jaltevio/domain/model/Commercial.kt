/*
 * Parcelable wrapper around an optional AdvertisingFeature. It is encoded as an Int presence flag,
 * followed by the feature's own fields only when the feature exists.
 */
package com.jaltevio.domain.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class Commercial(
    val advertisingFeature: AdvertisingFeature?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt().let {
            if (it != 0) {
                AdvertisingFeature.createFromParcel(parcel)
            } else {
                null
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The flag must come before the nested fields so the Parcel constructor knows whether to
        // read them.
        if (advertisingFeature == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            advertisingFeature.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Commercial> {
        override fun createFromParcel(parcel: Parcel): Commercial {
            return Commercial(parcel)
        }

        override fun newArray(size: Int): Array<Commercial?> {
            return arrayOfNulls(size)
        }
    }
}
