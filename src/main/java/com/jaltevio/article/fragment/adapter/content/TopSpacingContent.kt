/*
 * Stands for an empty spacing row at the top of article detail content; it carries no fields, only
 * the fixed key handed to Content.
 */
package com.jaltevio.article.fragment.adapter.content

import android.os.Parcel
import android.os.Parcelable
import com.jaltevio.domain.model.content.Content

internal class TopSpacingContent : Content("article-detail-top-spacing") {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The written int is read and dropped in createFromParcel, which then returns a brand-new
     * instance because nothing else was saved.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<TopSpacingContent> {

            override fun createFromParcel(parcel: Parcel): TopSpacingContent {
                parcel.readInt()
                return TopSpacingContent()
            }

            override fun newArray(size: Int): Array<TopSpacingContent?> {
                return arrayOfNulls(size)
            }

        }
    }
}
