/*
 * Declares the manage-topics store as an MVIKotlin Store typed by its intents, its state and its
 * one-shot effects (labels). The UI sends intents. The executor turns them into effects or
 * repository writes followed by a reload, and the reducer swaps in the loaded topic list. Effects
 * carry the item so the UI can open a topic or report that one was removed.
 */
package com.jaltevio.edit.ui.manage

import com.jaltevio.domain.model.Topic
import com.arkivanov.mvikotlin.core.store.Store

internal interface ManageTopicsContract :
    Store<ManageTopicsContract.ManageTopicsIntent, ManageTopicsContract.ManageTopicsState, ManageTopicsContract.ManageTopicsEffect> {

    sealed class ManageTopicsEffect {
        data class OpenTopicEffect(val item: ManageTopicsItem) : ManageTopicsEffect() {
            override fun toString(): String = "OpenTopic(item=$item)"
        }

        /**
         * isAuthorTopic is set by the executor from whether the topic key contains "_authors".
         */
        data class ShowTopicRemovedEffect(
            val item: ManageTopicsItem,
            val isAuthorTopic: Boolean
        ) : ManageTopicsEffect() {
            override fun toString(): String = "ShowTopicRemoved(item=$item, isAuthorTopic=$isAuthorTopic)"
        }
    }

    sealed class ManageTopicsIntent {
        data class OpenTopicIntent(val item: ManageTopicsItem) : ManageTopicsIntent() {
            override fun toString(): String = "OpenTopic(item=$item)"
        }

        data class TopicRemovedIntent(val manageTopicsItem: ManageTopicsItem) : ManageTopicsIntent() {
            override fun toString(): String = "TopicRemoved(manageTopicsItem=$manageTopicsItem)"
        }

        data object ResetTopicIntent : ManageTopicsIntent() {
            override fun toString(): String = "ResetTopic"
        }

        /**
         * The executor passes newPosition to the repository as a Long.
         */
        data class TopicReorderedIntent(
            val topic: Topic,
            val newPosition: Int
        ): ManageTopicsIntent() {
            override fun toString(): String = "TopicReordered(topic=$topic, newPosition=$newPosition)"
        }
    }

    data class ManageTopicsState(
        val topics: List<Topic> = emptyList()
    ) {
        override fun toString(): String = "State(topics=$topics)"
    }
}
