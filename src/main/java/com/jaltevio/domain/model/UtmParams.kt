/*
 * Holds the three UTM campaign values and parcels them as three nullable strings, in source,
 * medium, campaign order.
 */
package com.jaltevio.domain.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class UtmParams(
    val utmSource: String?,
    val utmMedium: String?,
    val utmCampaign: String?
) : Parcelable {

    companion object {
        const val KEY_UTM_SOURCE = "utm_source"
        const val KEY_UTM_MEDIUM = "utm_medium"
        const val KEY_UTM_CAMPAIGN = "utm_campaign"

        /**
         * The lookup list that parseUtmParams uses to decide whether a map holds any UTM key at
         * all.
         */
        val UTM_PARAMS = listOf(KEY_UTM_SOURCE, KEY_UTM_MEDIUM, KEY_UTM_CAMPAIGN)

        @JvmField
        val CREATOR: Parcelable.Creator<UtmParams> = UtmParamsCreator()
    }


    class UtmParamsCreator : Parcelable.Creator<UtmParams> {
        override fun createFromParcel(parcel: Parcel): UtmParams {
            val utmSource = parcel.readString()
            val utmMedium = parcel.readString()
            val utmCampaign = parcel.readString()
            return UtmParams(utmSource, utmMedium, utmCampaign)
        }

        override fun newArray(size: Int): Array<UtmParams?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    /**
     * The order must match UtmParamsCreator. writeString accepts null, so absent values come back
     * as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(utmSource)
        parcel.writeString(utmMedium)
        parcel.writeString(utmCampaign)
    }
}
