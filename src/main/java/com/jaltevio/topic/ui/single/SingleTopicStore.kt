/*
 * Sets out the contract of the single-topic store. The screen sends Intent2 values, observes State
 * and receives one-off Label side effects: the login and unverified dialogs, follow results and a
 * loading-error snackbar. State starts with only topicKey, and the reducer fills in the other
 * fields later.
 */
package com.jaltevio.topic.ui.single

import com.jaltevio.domain.model.Topic
import com.arkivanov.mvikotlin.core.store.Store

interface SingleTopicStore : Store<SingleTopicStore.Intent2, SingleTopicStore.State, SingleTopicStore.Label> {

    data class State(
        val topicKey: String,
        val topic: Topic? = null,
        val isFollowedTopic: Boolean = false
    )

    sealed class Intent2 {
        data object OnSwipeToRefresh : Intent2()
        data class TrackShortcuts(val shortcutEvent: ShortcutEvent) : Intent2()
        data object RequestFollowOrUnfollowTopic : Intent2()
    }

    sealed class Label {
        data object ShowLoginDialog : Label()
        data class ShowUnVerifyDialog(val email: String) : Label()
        /**
         * successful tells whether the Follow or Unfollow action went through.
         */
        data class TopicFollowActionResult(val action: FollowAction, val successful: Boolean) : Label() {
            enum class FollowAction {
                Follow,
                Unfollow
            }
        }
        data object ShowSnackBarErrorTopicLoading : Label()
    }

    enum class ShortcutEvent {
        TOPIC_OPENED
    }
}
