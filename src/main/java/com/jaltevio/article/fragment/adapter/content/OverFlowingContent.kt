/*
 * Groups a list of paragraphs, an overflow paragraph and an image into one item of an article's
 * content list, and carries all three through a Parcel. The list is written as a count followed by
 * each item, then the overflow paragraph, then the image. The creator reads them back in exactly
 * that order. All three fields are vars with defaults, so the object can be built empty and its
 * fields reassigned.
 */
package com.jaltevio.article.fragment.adapter.content

import android.os.Parcel
import android.os.Parcelable
import com.jaltevio.domain.model.content.Content
import com.jaltevio.domain.model.content.ImageContent
import com.jaltevio.domain.model.content.ParagraphContent

data class OverFlowingContent(
    var paragraphs: List<Content> = emptyList(),
    var overFlowParagraph: ParagraphContent = ParagraphContent("", ""),
    var image: ImageContent = ImageContent(""),
) :
    Content("overflowing-content") {

    /**
     * Example: two paragraphs write 2, then paragraph one, paragraph two, the overflow paragraph
     * and the image.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(paragraphs.size)
        paragraphs.forEach {
            dest.writeParcelable(it, flags)
        }
        dest.writeParcelable(overFlowParagraph, flags)
        dest.writeParcelable(image, flags)
    }

    override fun describeContents(): Int = 0

    class OverFlowingContentCreator : Parcelable.Creator<OverFlowingContent> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): OverFlowingContent {
            val numberOfParagraphs = parcel.readInt()
            // Sized from the count read above. Elements are typed nullable because readParcelable
            // can return null.
            val paragraphs = ArrayList<Content?>(numberOfParagraphs)
            for (i in 0 until numberOfParagraphs) {
                paragraphs.add(parcel.readParcelable(OverFlowingContent::class.java.classLoader))
            }
            // The !! here and on the image read throws if either object is missing from the
            // parcel.
            val overFlowParagraph =
                parcel.readParcelable<ParagraphContent>(OverFlowingContent::class.java.classLoader)!!
            val image = parcel.readParcelable<ImageContent>(OverFlowingContent::class.java.classLoader)!!
            // The cast to List<Content> is unchecked, hence the suppression on this method.
            return OverFlowingContent(paragraphs as List<Content>, overFlowParagraph, image)
        }

        override fun newArray(size: Int): Array<OverFlowingContent?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OverFlowingContent> = OverFlowingContentCreator()
    }
}
