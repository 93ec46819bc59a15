/*
 * Holds an ad unit id, an ad type and an optional prebid config, and flattens them into an Android
 * Parcel. Writing goes id, then ad type as a generic value, then a 0 or 1 flag, then the nested
 * config's two strings. The creator reads back in that same order.
 */
package com.jaltevio.domain.api.ads

import android.os.Parcel
import android.os.Parcelable
import ads.Ad

data class AdvertData(val adUnitId: String, val adType: Ad, val prebidConfig: PrebidConfig? = null): Parcelable {

    /**
     * A null config or an empty configId both give false.
     */
    fun hasValidPrebidConfig() = prebidConfig?.configId?.isNotEmpty() == true

    data class PrebidConfig(
        val configId: String,
        val appPage: String
    ): Parcelable {
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(configId)
            dest.writeString(appPage)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<PrebidConfig> {
            override fun createFromParcel(parcel: Parcel): PrebidConfig {
                // Reads configId then appPage in write order; !! throws if either was written as
                // null.
                return PrebidConfig(parcel.readString()!!, parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<PrebidConfig?> {
                return arrayOfNulls(size)
            }
        }
    }


    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(adUnitId)
        dest.writeValue(adType)

        // The flag tells the reader whether config strings follow.
        if(prebidConfig == null)
        {
            dest.writeInt(0)
        }
        else
        {
            dest.writeInt(1)
            prebidConfig.writeToParcel(dest, flags)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AdvertData> {
        override fun createFromParcel(parcel: Parcel): AdvertData {
            // Any flag value other than 0 reads a config from the bytes right after the flag.
            return AdvertData(
                parcel.readString()!!,
                parcel.readValue(AdvertData::class.java.classLoader) as Ad,
                when(parcel.readInt()) {
                    0 -> null
                    else -> PrebidConfig.CREATOR.createFromParcel(parcel)
                }
            )
        }

        override fun newArray(size: Int): Array<AdvertData?> {
            return arrayOfNulls(size)
        }
    }
}
