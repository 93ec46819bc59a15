package com.jaltevio.topic.ui.single

import com.jaltevio.topic.ui.single.SingleTopicStore.State

// Until the topic is loaded, author topics are recognised by their key.
fun State.isAuthorTopic(): Boolean {
    // The loaded topic's flag takes precedence over the key check.
    return topic?.isAuthorsTopic ?: topicKey.contains("_authors")
}
