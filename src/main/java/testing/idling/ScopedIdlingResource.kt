/*
 * Espresso CountingIdlingResource that counts only when its scope is Test.
 */
package testing.idling

import androidx.test.espresso.idling.CountingIdlingResource

class ScopedIdlingResource(
    private val resourceName: String,
    private val scope: ResourceScope
) : IdlingResource {
    override val counter = CountingIdlingResource(resourceName)

    override fun release() {
        if (scope == ResourceScope.Test) {
            // A release at zero is skipped, because CountingIdlingResource throws when it is
            // decremented below zero.
            counter.isIdleNow.also {
                if (!it) {
                    counter.decrement()
                }
            }
        }
    }

    override fun increment() {
        if (scope == ResourceScope.Test) {
            counter.increment()
        }
    }
}
