/*
 * Singleton that exposes one shared CountingIdlingResource named MainIdlingResource through the
 * MainView interface.
 */
package com.jaltevio.main.ui.main

import androidx.test.espresso.idling.CountingIdlingResource

object MainIdlingResourceHolder : MainView {
    override val counter = CountingIdlingResource("MainIdlingResource")
    override fun increment() {

    }

    override fun release() {

    }
}
