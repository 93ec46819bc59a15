package com.jaltevio.edit.ui.manage

import com.jaltevio.domain.model.Topic

/**
 * User actions emitted by the view before being mapped to store intents, and the one internal
 * action that the bootstrapper sends to the executor.
 */
sealed class ManageTopicsAction {
    /**
     * The only bootstrapper action, dispatched once at store start to fill the list.
     */
    data object LoadDataAction : ManageTopicsAction() {
        override fun toString(): String = "LoadData"
    }
    data class TopicRemoved(val manageTopicsItem: ManageTopicsItem) : ManageTopicsAction()
    data object ResetTopic : ManageTopicsAction()
    data class TopicClicked(val item: ManageTopicsItem) : ManageTopicsAction()
    /**
     * newPosition is the target index in the topic list after the move.
     */
    data class TopicReordered(
        val topic: Topic,
        val newPosition: Int,
    ) : ManageTopicsAction()
}
