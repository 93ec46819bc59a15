/*
 * Singleton implementing MyNewsEntryPoint that exposes one CountingIdlingResource, created with
 * the object, through the counter property.
 */
package com.jaltevio.mynews.ui.root

import androidx.test.espresso.idling.CountingIdlingResource

object MyNewsIdlingResources : MyNewsEntryPoint {
    override fun increment() {
    }

    override fun release() {
    }

    private val idlingResource = CountingIdlingResource("MyNewsIdlingResource")
    override val counter: CountingIdlingResource
        get() = idlingResource
}
