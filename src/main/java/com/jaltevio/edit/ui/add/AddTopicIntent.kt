/*
 * Intents the add-topic screen can send: new filter text, a clicked topic item, or a reset. Each
 * one overrides toString with a short label.
 */
package com.jaltevio.edit.ui.add

sealed class AddTopicIntent {
    class FilterTopicIntent(
        val text: String
    ) : AddTopicIntent() {
        /**
         * Two filter intents are equal exactly when their text matches, which agrees with hashCode
         * below.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is FilterTopicIntent) return false
            if (text != other.text) return false
            return true
        }
        override fun hashCode(): Int = text.hashCode()

        override fun toString(): String = "FilterTopic(text=$text)"
    }

    data class TopicClickedIntent(
        val topicItem: TopicListItem.TopicItem
    ) : AddTopicIntent() {
        override fun toString(): String = "TopicClicked(topicItem=$topicItem)"
    }

    data object ResetTopicIntent : AddTopicIntent() {
        override fun toString(): String = "ResetTopic"
    }
}
