/*
 * Enum of article styles that goes into a parcel as its constant name and is restored by looking
 * that name up.
 */
package com.jaltevio.domain.model

import android.os.Parcel
import android.os.Parcelable

enum class ArticleStyle : Parcelable {
    None,
    TopicalOne,
    TopicalTwo,
    TopicalThree,
    TopicalFour,
    TopicalFive;

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ArticleStyle> {
        override fun createFromParcel(parcel: Parcel): ArticleStyle {
            // This throws if the string is null or matches no constant, so renaming a constant
            // stops parcels written under the old name from being read.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ArticleStyle?> {
            return arrayOfNulls(size)
        }
    }
}
