package com.jaltevio.edit.ui.manage

import com.jaltevio.domain.model.Topic

/**
 * User actions emitted by the view before being mapped to store intents.
 */
sealed class ManageTopicsAction {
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
