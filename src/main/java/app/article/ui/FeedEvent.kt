/*
 * The two tap events share only position. TopicClickEvent names a topic by key and ContentSection
 * type; TopicToggleEvent carries the isFollowed flag and an optional push section.
 */
package app.article.ui

import android.view.View
import app.feed.model.ContentSection

/**
 * A tap on a feed row: every event carries the adapter position it came from.
 */
sealed class FeedEvent {
    abstract val position: Int

    data class TopicClickEvent(
        val view: View,
        override val position: Int,
        val name: String,
        val topicKey: String,
        val topicType: ContentSection
    ) : FeedEvent()

    data class TopicToggleEvent(
        val view: View,
        override val position: Int,
        val isFollowed: Boolean,
        val pushSection: String?
    ) : FeedEvent()
}
