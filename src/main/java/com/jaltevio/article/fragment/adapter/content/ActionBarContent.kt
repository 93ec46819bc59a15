/*
 * Marks where the article action bar sits in an adapter's content list, and can pass through a
 * Parcel. It has no data, so its parcel form is one placeholder int.
 */
package com.jaltevio.article.fragment.adapter.content

import android.os.Parcel
import android.os.Parcelable
import com.jaltevio.domain.model.content.Content

class ActionBarContent() : Content("article-actionbar-element") {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The creator reads this int back and ignores it, so this write and that read must stay
        // paired.
        dest.writeInt(1)
    }

    override fun describeContents(): Int = 0

    class ActionBarContentCreator : Parcelable.Creator<ActionBarContent> {
        override fun createFromParcel(parcel: Parcel): ActionBarContent {
            parcel.readInt()
            return ActionBarContent()
        }

        override fun newArray(size: Int): Array<ActionBarContent?> = arrayOfNulls(size)
    }
    companion object {
         @JvmField
         val CREATOR: Parcelable.Creator<ActionBarContent> = ActionBarContentCreator()
    }
}
