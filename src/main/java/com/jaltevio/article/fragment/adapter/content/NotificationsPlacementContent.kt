/*
 * Marks where a notifications placement goes in a content list; unlike the other items here, its
 * type key has no article prefix. It writes one placeholder int to a Parcel. The creator reads and
 * drops that int, then returns a new instance.
 */
package com.jaltevio.article.fragment.adapter.content

import android.os.Parcel
import android.os.Parcelable
import com.jaltevio.domain.model.content.Content

class NotificationsPlacementContent : Content(TYPE) {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    override fun describeContents(): Int = 0

    class NotificationsPlacementContentCreator : Parcelable.Creator<NotificationsPlacementContent> {
        override fun createFromParcel(parcel: Parcel): NotificationsPlacementContent {
            parcel.readInt()
            return NotificationsPlacementContent()
        }

        override fun newArray(size: Int): Array<out NotificationsPlacementContent?> =
            kotlin.arrayOfNulls(size)
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NotificationsPlacementContent> = NotificationsPlacementContentCreator()
        /**
         * Constant type key given to Content, readable without an instance.
         */
        const val TYPE = "notifications-placement"
    }
}
