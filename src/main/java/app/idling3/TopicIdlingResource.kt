package app.idling3

import androidx.test.espresso.idling.CountingIdlingResource

/**
 * One shared instance; counter exposes the wrapped CountingIdlingResource.
 */
object TopicIdlingResource :
  TopicIdling {
  private val idlingResource = CountingIdlingResource("TopicIdlingResource")

  override val counter: CountingIdlingResource
    get() = idlingResource
  // Counting is disabled here, so the resource always stays idle.
  override fun increment() {
  }

  override fun release() {
  }
}
