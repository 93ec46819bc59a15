/*
 * Reads the required "position" integer and "photos" array out of a navigation Bundle and builds
 * the argument object from them. A missing key, or a "photos" value that is null, throws
 * IllegalArgumentException.
 */
package com.jaltevio.gallery.detail

import android.os.Bundle
import androidx.navigation.NavArgs
import com.jaltevio.domain.model.content.ImageContent

data class PhotoDetailFragmentArgs(val position: Int, val photos: Array<ImageContent>) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PhotoDetailFragmentArgs {
            // The class loader is set first so that the Bundle can unmarshal ImageContent
            // parcelables when they are read.
            bundle.setClassLoader(PhotoDetailFragmentArgs::class.java.classLoader)
            val __position: Int
            if (bundle.containsKey("position")) {
                __position = bundle.getInt("position")
            } else {
                throw IllegalArgumentException("Required argument \"position\" is missing and does not have an android:defaultValue")
            }
            // A parcelable array comes back typed as Parcelable. Each element is cast into a new
            // Array<ImageContent>, so an element of any other type fails with ClassCastException.
            val __photos: Array<ImageContent>?
            if (bundle.containsKey("photos")) {
                val parcelablePhotos = bundle.getParcelableArray("photos")
                if (parcelablePhotos != null) {
                    __photos = Array(parcelablePhotos.size) {
                        parcelablePhotos[it] as ImageContent
                    }
                } else {
                    __photos = null
                }
                if (__photos == null) {
                    throw IllegalArgumentException("Argument \"photos\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"photos\" is missing and does not have an android:defaultValue")
            }
            // For example, a bundle holding position 3 and two photos yields
            // PhotoDetailFragmentArgs(3, [p0, p1]).
            return PhotoDetailFragmentArgs(__position, __photos)
        }
    }
}
