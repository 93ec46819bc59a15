/*
 * Lists the actions the puzzle fragment emits; the view model maps each one to the matching store
 * intent, passing along any trigger or content item.
 */
package com.jaltevio.puzzles.ui

import app.digest.content.TeaserItem
import com.jaltevio.domain.util.SubscriptionTrigger

sealed class PuzzleViewState {
    data object LoadContent: PuzzleViewState()
    data object OpenManage : PuzzleViewState()
    data class OpenSubscription(val trigger: SubscriptionTrigger): PuzzleViewState()
    data class OpenPuzzles(val item: TeaserItem.ContentItem) : PuzzleViewState()
    data class OpenLogin(val item: TeaserItem.ContentItem) : PuzzleViewState()
}
