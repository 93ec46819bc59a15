/*
 * Wraps another Content item as an article's lead, and parcels it by nesting the wrapped item. Its
 * own type key stays fixed, while the inner item keeps its own type.
 */
package com.jaltevio.article.fragment.adapter.content

import android.os.Parcel
import android.os.Parcelable
import com.jaltevio.domain.model.content.Content

class LeadContent(val content: Content) : Content("article-detail-lead") {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeParcelable records the inner item's class, so readParcelable can rebuild the right
        // subclass using the given class loader.
        dest.writeParcelable(content, flags)
    }

    override fun describeContents(): Int = 0

    class LeadContentCreator : Parcelable.Creator<LeadContent> {
        override fun createFromParcel(parcel: Parcel): LeadContent {
            // The !! throws if the parcel held null instead of an item.
            return LeadContent(parcel.readParcelable(LeadContent::class.java.classLoader)!!)
        }

        override fun newArray(size: Int): Array<LeadContent?> = arrayOfNulls(size)
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LeadContent> = LeadContentCreator()
    }
}
