/*
 * Declares follow-flow callbacks: start, end, and the followed topic key, which may be null.
 */
package app.analytics3

interface TopicFollowTracker {
    fun trackFollowStart()
    fun trackFollowEnd()

    fun trackTopicFollow(topicKey: String?)
}
