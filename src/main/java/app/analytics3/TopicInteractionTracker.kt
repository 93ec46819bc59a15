/*
 * Declares topic interaction callbacks for chosen tags and article positions, plus a reset of
 * interaction tracking.
 */
package app.analytics3

interface TopicInteractionTracker {
    fun trackTagSelected(topicKey: String, tag: String)
    fun trackTopicArticlePosition(topicKey: String, articleId: String, position: Int)

    fun trackInteractionReset()
}
