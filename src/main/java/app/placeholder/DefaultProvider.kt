package app.placeholder

import app.gallery.testing.GalleryIdlingResource
import app.gallery.testing.GalleryIdlingResourceImpl

object DefaultProvider {
    /**
     * A getter rather than a stored value, so each read returns GalleryIdlingResourceImpl.
     */
    val default: GalleryIdlingResource get() = GalleryIdlingResourceImpl
}
