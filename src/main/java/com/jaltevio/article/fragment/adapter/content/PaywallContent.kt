/*
 * Defines a data-free content item whose only identity is the fixed paywall key it passes to
 * Content.
 */
package com.jaltevio.article.fragment.adapter.content

import android.os.Parcel
import android.os.Parcelable
import com.jaltevio.domain.model.content.Content

internal class PaywallContent : Content("article-detail-paywall") {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes one dummy int so the parcel is not empty; createFromParcel reads it back, ignores it
     * and builds a new instance, since there is no state to restore.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<PaywallContent> {

            override fun createFromParcel(parcel: Parcel): PaywallContent {
                parcel.readInt()
                return PaywallContent()
            }

            override fun newArray(size: Int): Array<PaywallContent?> {
                return arrayOfNulls(size)
            }

        }
    }
}
