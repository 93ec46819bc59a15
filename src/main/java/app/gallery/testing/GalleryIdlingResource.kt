package app.gallery.testing

import testing.idling.IdlingResource

/**
 * Contains information of app's idleness state.
 */
sealed interface GalleryIdlingResource : IdlingResource
