/*
 * Holds the one action RefreshDispatcher dispatches, carrying everything needed for a topic
 * refresh.
 */
package com.jaltevio.topic.ui.page

import com.jaltevio.domain.model.TopicEntry

sealed class TopicAction {
    data class Refresh(val topicKey: String, val isSubscriptionActive: Boolean, val entry: TopicEntry) :
        TopicAction()
}
