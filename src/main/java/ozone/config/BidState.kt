/*
 * Tracks a bid's progress: Active holds the idle and loading stages, and Finished holds each end
 * result.
 */
package ozone.config

sealed class BidState {
  sealed class Active : BidState() {
    object Idle : Active()
    object Loading : Active()
  }
  sealed class Finished : BidState() {
    object Success : Finished()
    object Failure : Finished()
    object Timeout : Finished()
    object Cancelled : Finished()
  }
}
