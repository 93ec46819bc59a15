package app.placeholder

import idling.DefaultGalleryIdlingResource
import idling.GalleryIdlingResource

object DefaultProvider {
    /**
     * A getter rather than a stored value, so each read returns DefaultGalleryIdlingResource.
     */
    val default: GalleryIdlingResource get() = DefaultGalleryIdlingResource
}
