/*
 * Actions that holder subscriptions report and PuzzleAdapter forwards through events; opening a
 * puzzle or registration carries the tapped content item.
 */
package puzzle.adapter

import app.digest.content.TeaserItem
import com.jaltevio.domain.util.SubscriptionTrigger

sealed class PuzzleEvent {
    data object BackPressed : PuzzleEvent()
    data class OpenPuzzle(val item: TeaserItem.ContentItem) : PuzzleEvent()
    data class OpenSubscription(val trigger: SubscriptionTrigger) : PuzzleEvent()
    data class OpenRegistration(val item: TeaserItem.ContentItem) : PuzzleEvent()
    data object OpenManage : PuzzleEvent()
}
