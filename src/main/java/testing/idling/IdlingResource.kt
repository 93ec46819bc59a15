/*
 * Counter-backed idle signal, where increment marks busy work started and release marks it
 * finished.
 */
package testing.idling

import androidx.test.espresso.idling.CountingIdlingResource

interface IdlingResource {
    val counter: CountingIdlingResource
    fun release()
    fun increment()
}
