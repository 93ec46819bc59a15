/*
 * Marks a loading placeholder in an article's content list. It has no fields, so the parcel gets
 * one placeholder int, which createFromParcel reads and ignores.
 */
package com.jaltevio.article.fragment.adapter.content

import android.os.Parcel
import android.os.Parcelable
import com.jaltevio.domain.model.content.Content

class LoadingContent() : Content("article-detail-loading") {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    override fun describeContents(): Int = 0

    class LoadingContentCreator: Parcelable.Creator<LoadingContent> {
        /**
         * Declared nullable, but always returns a new instance.
         */
        override fun createFromParcel(parcel: Parcel): LoadingContent? {
            parcel.readInt()
            return LoadingContent()
        }

        override fun newArray(size: Int): Array<LoadingContent?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LoadingContent> = LoadingContentCreator()
    }
}
