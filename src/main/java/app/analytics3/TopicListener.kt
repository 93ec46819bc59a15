/*
 * Callbacks for adding or removing a named topic and for clearing all topics.
 */
package app.analytics3

interface TopicListener {
    fun onTopicAdded(name: String)
    fun onTopicRemoved(name: String)
    fun onTopicsCleared()
}
