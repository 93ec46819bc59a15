/*
 * Defines one event, AddTopic, which carries the topic item to add.
 */
package com.jaltevio.edit.ui.add

sealed class AddEvent {
    data class AddTopic(val addTopicItem: TopicListItem.TopicItem) : AddEvent()
}
