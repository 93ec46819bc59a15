/*
 * Events the executor dispatches to replace the loaded topic or its followed flag.
 */
package com.jaltevio.topic.ui.single

import com.jaltevio.domain.model.Topic

internal sealed class SingleTopicEvent {
    data class TopicLoaded(val topic: Topic) : SingleTopicEvent()
    data class UpdateFollowedState(val isFollowedTopic: Boolean) : SingleTopicEvent()
}
