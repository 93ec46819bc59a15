/*
 * Singleton IdlingResourceContract exposing a CountingIdlingResource named VideoIdlingResource;
 * its increment and release overrides do nothing.
 */
package app.idling2

import androidx.test.espresso.idling.CountingIdlingResource

object VideoIdlingResourceHolder : IdlingResourceContract {

  override val counter = CountingIdlingResource("VideoIdlingResource")

  // No-op.
  override fun increment() {
  }

  // No-op.
  override fun release() {
  }
}
