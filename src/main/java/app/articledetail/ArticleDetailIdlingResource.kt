/*
 * Holds one app-wide CountingIdlingResource and exposes it as the counter of the ArticleIdling
 * contract.
 */
package app.articledetail

import androidx.test.espresso.idling.CountingIdlingResource

object ArticleDetailIdlingResource : ArticleIdling {
    private val idlingResource = CountingIdlingResource("ArticleDetailIdlingResource")
    override val counter: CountingIdlingResource
        get() = idlingResource

    override fun release() {}

    override fun increment() {}
}
