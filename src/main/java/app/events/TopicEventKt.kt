/*
 * Checks whether a topic load event belongs to a key, using exact string equality.
 */
package app.events

fun AppEvent.TopicLoadEvent.matchesTopic(topicKey: String): Boolean {
    return this.topicKey == topicKey
}
