/*
 * Reads the required "photo" argument from a navigation Bundle. A missing key or a null value
 * throws IllegalArgumentException.
 */
package com.jaltevio.gallery.detail

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.jaltevio.domain.model.content.ImageContent
import java.io.Serializable

data class PhotoGallerySinglePhotoFragmentArgs(val photo: ImageContent) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PhotoGallerySinglePhotoFragmentArgs {
            // The class loader is set so that the Bundle can unmarshal ImageContent when the value
            // is fetched.
            bundle.setClassLoader(PhotoGallerySinglePhotoFragmentArgs::class.java.classLoader)
            val __photo: ImageContent?
            if (bundle.containsKey("photo")) {
                // This check depends only on the ImageContent type, so for a given build it either
                // always passes or always throws UnsupportedOperationException.
                if (Parcelable::class.java.isAssignableFrom(ImageContent::class.java) || Serializable::class.java.isAssignableFrom(
                        ImageContent::class.java
                    )
                ) {
                    // The value is fetched untyped and cast, so a stored value of another type
                    // fails with ClassCastException.
                    __photo = bundle.get("photo") as ImageContent?
                } else {
                    throw UnsupportedOperationException(
                        ImageContent::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                if (__photo == null) {
                    throw IllegalArgumentException("Argument \"photo\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"photo\" is missing and does not have an android:defaultValue")
            }
            return PhotoGallerySinglePhotoFragmentArgs(__photo)
        }
    }
}
