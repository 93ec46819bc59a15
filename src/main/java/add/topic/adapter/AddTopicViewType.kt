/*
 * Row kinds, whose ordinals serve as the adapter's view type integers.
 */
package add.topic.adapter

enum class AddTopicViewType {
    ADD_TOPIC_HEADER, ADD_TOPIC_ITEM
}
