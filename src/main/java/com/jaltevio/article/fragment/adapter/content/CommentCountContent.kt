/*
 * Marks where the comment count row sits in an adapter's content list. It has no state of its own,
 * so its parcel form is one placeholder int. createFromParcel reads and discards that int before
 * building a new instance.
 */
package com.jaltevio.article.fragment.adapter.content

import android.os.Parcel
import android.os.Parcelable
import com.jaltevio.domain.model.content.Content

class CommentCountContent : Content(TYPE) {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    override fun describeContents(): Int = 0

    class CommentCountContentCreator : Parcelable.Creator<CommentCountContent> {
        /**
         * The return type allows null, but this always returns a new instance.
         */
        override fun createFromParcel(parcel: Parcel): CommentCountContent? {
            parcel.readInt()
            return CommentCountContent()
        }

        override fun newArray(size: Int): Array<CommentCountContent?> = arrayOfNulls(size)

    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CommentCountContent> = CommentCountContentCreator()
        /**
         * Type key passed to Content, also reachable from the companion without an instance.
         */
        const val TYPE = "article-detail-comments"
    }
}
