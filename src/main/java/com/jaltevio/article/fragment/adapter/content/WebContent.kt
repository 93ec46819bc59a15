/*
 * Serves as a stateless marker entry for web content inside article detail; apart from its key
 * there is nothing to save, so the parcel format is a single dummy int.
 */
package com.jaltevio.article.fragment.adapter.content

import android.os.Parcel
import android.os.Parcelable
import com.jaltevio.domain.model.content.Content

/**
 * Represents single Web Content which is used by the article detail
 */
internal class WebContent : Content("article-detail-web-content") {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<WebContent> {
            // Reads past that int and returns a new instance; every instance is interchangeable
            // because none holds state.
            override fun createFromParcel(parcel: Parcel): WebContent {
                parcel.readInt()
                return WebContent()
            }
            override fun newArray(size: Int): Array<WebContent?> {
                return arrayOfNulls(size)
            }
        }
    }
}
