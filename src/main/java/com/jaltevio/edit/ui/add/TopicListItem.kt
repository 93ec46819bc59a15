/*
 * Models list rows as either a group header or a topic, both carrying a groupKey.
 */
package com.jaltevio.edit.ui.add

sealed class TopicListItem {
    data class TopicHeader(val groupName: String, val groupKey: String) : TopicListItem()
    data class TopicItem(val topicName: String, val topicKey: String, val groupKey: String) : TopicListItem()
}
