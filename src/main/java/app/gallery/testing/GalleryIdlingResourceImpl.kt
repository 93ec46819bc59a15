package app.gallery.testing

import androidx.test.espresso.idling.CountingIdlingResource

/**
 * [GalleryIdlingResource] that holds a single [CountingIdlingResource];
 * [increment] and [release] leave its counter untouched.
 */
internal object GalleryIdlingResourceImpl : GalleryIdlingResource {
    private val idlingResource = CountingIdlingResource("GalleryIdlingResource")

    override val counter: CountingIdlingResource
        get() = idlingResource

    /**
     * Both calls are empty, so they never change the counter or make the resource busy.
     */
    override fun increment() {}

    override fun release() {}
}
