/*
 * User actions raised by the single-topic screen, each turned into one store intent.
 */
package com.jaltevio.topic.ui.single

sealed class SingleTopicUiEvent {
    data object OnSwipeToRefresh : SingleTopicUiEvent()
    data object OnOptionAddRemoveTopic : SingleTopicUiEvent()
    data class TrackShortcuts(val shortcutEvent: SingleTopicStore.ShortcutEvent) : SingleTopicUiEvent()
}
