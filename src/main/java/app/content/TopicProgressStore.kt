/*
 * Contract for topic progress: save a topic with a new position, read the last position, check or
 * clear saved and completed state by topic key, and list or observe topics, with null entries
 * allowed.
 */
package app.content

import com.jaltevio.domain.model.Topic
import kotlinx.coroutines.flow.Flow

interface TopicProgressStore {

    suspend fun saveProgress(topic: Topic, newPosition: Long)

    suspend fun getIxdaVio(): List<Topic?>

    fun observeTopics(): Flow<List<Topic?>?>

    fun isTopicSaved(topicKey: String): Boolean

    // Methods to check/clear topic
    suspend fun getLastPosition(): Long

    suspend fun clearTopicProgress(topicKey: String): Boolean

    suspend fun hasCompletedTopic(topicKey: String): Boolean

    suspend fun getCompletedTopics(): List<Topic?>
}
