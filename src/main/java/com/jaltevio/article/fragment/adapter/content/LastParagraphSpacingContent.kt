/*
 * Marks the spacing after the last paragraph in an adapter's content list. It keeps no state, so
 * its parcel form is a single placeholder int. The creator reads and throws away that int before
 * returning a fresh instance.
 */
package com.jaltevio.article.fragment.adapter.content

import android.os.Parcel
import android.os.Parcelable
import com.jaltevio.domain.model.content.Content

class LastParagraphSpacingContent() : Content(TYPE) {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    override fun describeContents(): Int = 0

    class LastParagraphSpacingContentCreator : Parcelable.Creator<LastParagraphSpacingContent> {
        override fun createFromParcel(parcel: Parcel): LastParagraphSpacingContent? {
            // Reading the placeholder keeps later reads from the same parcel aligned.
            parcel?.readInt()
            return LastParagraphSpacingContent()
        }

        override fun newArray(size: Int): Array<LastParagraphSpacingContent?> = arrayOfNulls(size)

    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LastParagraphSpacingContent> = LastParagraphSpacingContentCreator()
        /**
         * Type key passed to Content, usable from the companion without an instance.
         */
        const val TYPE = "article-detail-last-paragraph-spacing"
    }
}
